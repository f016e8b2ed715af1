/*
 * onCreate sets a layout holding a back view, a title text and a content frame. Subclasses then
 * call setContentFragment to supply the fragment and its title.
 */
package com.zenverio.tahiti.activity.common;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zenverio.tahiti.R;

/**
 * A title bar with a back button over one content fragment.
 */
public class ContentTitleFragmentActivity extends OrientationFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Call this only after onCreate has set the layout, or findViewById finds no title. Each call
     * replaces both the frame's fragment and the title.
     */
    protected void setContentFragment(Fragment fragment, @StringRes int title) {
        ((TextView) findViewById(R.id.title)).setText(title);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
