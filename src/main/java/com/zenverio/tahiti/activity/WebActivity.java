/*
 * Reads the address with StartActivityUtils.getUrl from the launching intent and places a
 * WebCanBackFragment for it into content_frame, keeping that fragment in mWebFragment.
 */
package com.zenverio.tahiti.activity;

import android.os.Bundle;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.CommonBaseFragmentActivity;
import com.zenverio.tahiti.fragment.web.WebCanBackFragment;
import com.zenverio.tahiti.util.StartActivityUtils;

/**
 * 内部没有做任何逻辑处理 ,直接通过 extra 取出 url 地址展示在 web view 上就可以了.
 */
public class WebActivity extends CommonBaseFragmentActivity {

    WebCanBackFragment mWebFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = StartActivityUtils.getUrl(getIntent());
        setContentView(R.layout.content_frame);

        // replace is used, so after recreation a new fragment takes the place of any fragment
        // already in content_frame.
        mWebFragment = WebCanBackFragment.getInstance(url);
        getSupportFragmentManager().beginTransaction().replace
                (R.id.content_frame, mWebFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
