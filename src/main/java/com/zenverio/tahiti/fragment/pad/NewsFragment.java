package com.zenverio.tahiti.fragment.pad;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenverio.mylibrary.widget.BadgeView;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.enu.LogType;
import com.zenverio.tahiti.event.EventDotChange;
import com.zenverio.tahiti.fragment.CommonBaseFragment;
import com.zenverio.tahiti.fragment.NewsCommentFragment;
import com.zenverio.tahiti.fragment.NewsNoticeFragment;
import com.zenverio.tahiti.fragment.NewsZanFragment;
import com.zenverio.tahiti.util.EventUtils;
import com.zenverio.tahiti.util.LogManager;
import com.zenverio.tahiti.util.StaticBundle;
import com.zenverio.tahiti.util.Utils;

/**
 * Notice, comment and zan tabs. Each shows its own child fragment in news_content, with a badge
 * count per tab.
 */
public class NewsFragment extends CommonBaseFragment {
    @InjectView(R.id.rb_notice)
    RadioButton mNoticeRadioButton;
    @InjectView(R.id.rb_comment)
    RadioButton mCommentRadioButton;
    @InjectView(R.id.rb_zan)
    RadioButton mZanRadioButton;
    @InjectView(R.id.dot_1)
    BadgeView mDotView1;
    @InjectView(R.id.dot_2)
    BadgeView mDotView2;
    @InjectView(R.id.dot_3)
    BadgeView mDotView3;
    @InjectView(R.id.news_content_title)
    TextView mContentTitle;
    private NewsCommentFragment mCommentFragment;
    private NewsZanFragment mZanFragment;
    private NewsNoticeFragment mMessageFragment;
    /**
     * These tags identify the child fragments in the child FragmentManager: "1" for notice, "2"
     * for comment, "3" for zan. The tabs use them to hide the others and to add each one only
     * once.
     */
    private String tag1 = "1";
    private String tag2 = "2";
    private String tag3 = "3";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the subscription spans the
        // whole fragment lifetime, not just the view.
        EventUtils.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtils.getInstance().unregister(this);
    }

    /**
     * Looked up by name when an EventDotChange is posted, hence the unused warning is suppressed.
     * dot_1 shows mOtherCount, dot_2 mCommentCount and dot_3 mZanCount.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(EventDotChange eventDotChange) {
        mDotView1.setBadgeCount(StaticBundle.getInstance().mOtherCount);
        mDotView2.setBadgeCount(StaticBundle.getInstance().mCommentCount);
        mDotView3.setBadgeCount(StaticBundle.getInstance().mZanCount);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragments must exist before the listeners can add or show them.
        initFragments();
        mNoticeRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the newly checked button acts. Unchecking the other two below calls their
                // listeners with false, and those return at once, so the calls do not recurse.
                if (isChecked) {
                    FragmentManager fm = NewsFragment.this.getChildFragmentManager();
                    FragmentTransaction ts = fm.beginTransaction();
                    Fragment fragment2 = fm.findFragmentByTag(tag2);
                    if (fragment2 != null) {
                        ts.hide(fragment2);
                    }
                    Fragment fragment3 = fm.findFragmentByTag(tag3);
                    if (fragment3 != null) {
                        ts.hide(fragment3);
                    }
                    Fragment fragment1 = fm.findFragmentByTag(tag1);
                    // The fragment is added on first selection only. Later selections just show it
                    // again, so its state is kept.
                    if (fragment1 == null) {
                        ts.add(R.id.news_content, mMessageFragment, tag1);
                        fragment1 = mMessageFragment;
                    }
                    ts.show(fragment1);
                    // commit is asynchronous, so the switch appears on a later frame.
                    ts.commit();
                    mContentTitle.setText(Utils.getStringOfRes(R.string.notice));
                    // Opening the tab clears its count in StaticBundle.
                    StaticBundle.getInstance().clearMessageCount();
                    // The other buttons are unchecked by hand so that only one tab stays checked.
                    mCommentRadioButton.setChecked(false);
                    mZanRadioButton.setChecked(false);
                    // Each tab logs its own stat id.
                    LogManager.stat(LogType.push_notice);
                }
            }
        });
        // Same pattern as the notice tab: hide tags 1 and 3, and add tag 2 once.
        mCommentRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FragmentManager fm = NewsFragment.this.getChildFragmentManager();
                    FragmentTransaction ts = fm.beginTransaction();
                    Fragment fragment1 = fm.findFragmentByTag(tag1);
                    if (fragment1 != null) {
                        ts.hide(fragment1);
                    }
                    Fragment fragment3 = fm.findFragmentByTag(tag3);
                    if (fragment3 != null) {
                        ts.hide(fragment3);
                    }
                    Fragment fragment2 = fm.findFragmentByTag(tag2);
                    if (fragment2 == null) {
                        ts.add(R.id.news_content, mCommentFragment, tag2);
                        fragment2 = mCommentFragment;
                    }
                    ts.show(fragment2);
                    ts.commit();
                    mContentTitle.setText(Utils.getStringOfRes(R.string.comment_at));
                    StaticBundle.getInstance().clearCommentCount();
                    mNoticeRadioButton.setChecked(false);
                    mZanRadioButton.setChecked(false);
                    LogManager.stat(LogType.push_comment);
                }
            }
        });
        // Same pattern: hide tags 1 and 2, and add tag 3 once.
        mZanRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FragmentManager fm = NewsFragment.this.getChildFragmentManager();
                    FragmentTransaction ts = fm.beginTransaction();
                    Fragment fragment1 = fm.findFragmentByTag(tag1);
                    if (fragment1 != null) {
                        ts.hide(fragment1);
                    }
                    Fragment fragment2 = fm.findFragmentByTag(tag2);
                    if (fragment2 != null) {
                        ts.hide(fragment2);
                    }
                    Fragment fragment3 = fm.findFragmentByTag(tag3);
                    if (fragment3 == null) {
                        ts.add(R.id.news_content, mZanFragment, tag3);
                        fragment3 = mZanFragment;
                    }
                    ts.show(fragment3);
                    ts.commit();
                    mContentTitle.setText(Utils.getStringOfRes(R.string.zan));
                    StaticBundle.getInstance().clearZanCount();
                    mCommentRadioButton.setChecked(false);
                    mNoticeRadioButton.setChecked(false);
                    LogManager.stat(LogType.push_zan);
                }
            }
        });
        // This runs last, after the listeners are set, so the notice listener fires and shows the
        // first tab. If the button is already checked, setChecked makes no change and no listener
        // fires.
        mNoticeRadioButton.setChecked(true);
    }


    /**
     * Fresh instances are created on every view creation. The listeners add them only when their
     * tag is not yet found.
     */
    private void initFragments() {
        mCommentFragment = new NewsCommentFragment();
        mZanFragment = new NewsZanFragment();
        mMessageFragment = new NewsNoticeFragment();
    }
}
