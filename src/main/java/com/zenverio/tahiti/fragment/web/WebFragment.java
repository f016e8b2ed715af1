/*
 * Subclass of WebBaseFragment that adds only a factory returning this type, with the "url"
 * argument that onCreate reads.
 */
package com.zenverio.tahiti.fragment.web;

import android.os.Bundle;

public class WebFragment extends WebBaseFragment {

    public static WebFragment getInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        WebFragment contentFragment = new WebFragment();
        contentFragment.setArguments(bundle);
        return contentFragment;
    }
}
