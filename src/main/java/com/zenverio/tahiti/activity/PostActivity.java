/*
 * Hosts a single post: onCreate sets a layout with one content frame and fills it with a
 * PostFragment built for the id read from the intent.
 */
package com.zenverio.tahiti.activity;

import android.os.Bundle;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.OrientationFragmentActivity;
import com.zenverio.tahiti.fragment.PostFragment;
import com.zenverio.tahiti.util.StartActivityUtils;

/**
 * Shows the post whose id is the intent's "content" extra.
 */
public class PostActivity extends OrientationFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);

        // This runs on every onCreate, including a recreation, so a fragment restored into the
        // frame is replaced by a fresh one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, PostFragment.getInstance(StartActivityUtils.getContent(getIntent())))
                .commit();
    }
}
