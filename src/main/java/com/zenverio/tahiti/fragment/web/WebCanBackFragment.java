/*
 * Extends WebBaseFragment so that its web view gets setCanBack(true) once the view exists, and
 * adds a factory that returns this type.
 */
package com.zenverio.tahiti.fragment.web;

import android.os.Bundle;
import android.view.View;

public class WebCanBackFragment extends WebBaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By onViewCreated, inject in onCreateView has filled mWebView, so it is non-null here.
        mWebView.setCanBack(true);
    }

    public static WebCanBackFragment getInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        WebCanBackFragment contentFragment = new WebCanBackFragment();
        contentFragment.setArguments(bundle);
        return contentFragment;
    }
}
