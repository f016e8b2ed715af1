package com.zenverio.tahiti.activity.phone;

import android.os.Bundle;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.ContentTitleFragmentActivity;
import com.zenverio.tahiti.fragment.phone.NewsFragment;

/**
 * Shows the message list by placing a new NewsFragment into the titled content container, with the
 * message string resource as its title.
 */
public class NoticeActivity extends ContentTitleFragmentActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsFragment fragment = new NewsFragment();
        setContentFragment(fragment, R.string.message);
    }
}
