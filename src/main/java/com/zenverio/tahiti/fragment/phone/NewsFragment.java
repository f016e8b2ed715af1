/*
 * Runs a three-tab news screen, with notices, comments and likes ("zan") as tabs, that swaps child
 * fragments in the news_content container. Checking a radio button hides the other two children,
 * adds its own child on first use, shows it, clears that category's count locally and on the
 * server, unchecks the other buttons and logs a stat. The fragment listens on the event bus from
 * onCreate to onDestroy and refreshes the three badges from StaticBundle counts whenever a
 * dot-change event arrives. onViewCreated must create the child fragments before it attaches the
 * listeners and checks the notice tab.
 */
package com.zenverio.tahiti.fragment.phone;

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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenverio.mylibrary.widget.BadgeView;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.RestCallbackEmpty;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.enu.LogType;
import com.zenverio.tahiti.enu.NewType;
import com.zenverio.tahiti.event.EventDotChange;
import com.zenverio.tahiti.fragment.CommonBaseFragment;
import com.zenverio.tahiti.fragment.NewsCommentFragment;
import com.zenverio.tahiti.fragment.NewsNoticeFragment;
import com.zenverio.tahiti.fragment.NewsZanFragment;
import com.zenverio.tahiti.util.EventUtils;
import com.zenverio.tahiti.util.LogManager;
import com.zenverio.tahiti.util.StaticBundle;

public class NewsFragment extends CommonBaseFragment {

    @InjectView(R.id.rb_notice)
    RadioButton mNoticeRadioButton;
    @InjectView(R.id.rb_comment)
    RadioButton mCommentRadioButton;
    @InjectView(R.id.rb_zan)
    RadioButton mZanRadioButton;
    /**
     * These are new instances created in initFragments and are added to the child manager only
     * when their tab is first checked.
     */
    private NewsCommentFragment mCommentFragment;
    private NewsZanFragment mZanFragment;
    private NewsNoticeFragment mMessageFragment;

    @InjectView(R.id.dot_1)
    BadgeView mDotView1;
    @InjectView(R.id.dot_2)
    BadgeView mDotView2;
    @InjectView(R.id.dot_3)
    BadgeView mDotView3;

    /**
     * The tags tie each tab to its child fragment: tag1 is notices, tag2 comments and tag3 likes.
     * Listeners look a child up by tag first, so a child the manager already holds is reused and
     * the new instance is not added.
     */
    private String tag1 = "1";
    private String tag2 = "2";
    private String tag3 = "3";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, which spans the view's lifetime and
        // beyond.
        EventUtils.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtils.getInstance().unregister(this);
    }

    /**
     * The event bus calls this on the main thread. The event carries no counts that are read; the
     * badges take the other, comment and like counts from StaticBundle.
     */
    public void onEventMainThread(EventDotChange eventDotChange) {
        mDotView1.setBadgeCount(StaticBundle.getInstance().mOtherCount);
        mDotView2.setBadgeCount(StaticBundle.getInstance().mCommentCount);
        mDotView3.setBadgeCount(StaticBundle.getInstance().mZanCount);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragments must exist before the listeners run, because setChecked at the end
        // of this method fires the notice listener straight away.
        initFragments();
        mNoticeRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking also fires this listener with false and is ignored, so the
                // setChecked(false) calls below do not start the other tabs' transactions.
                if (isChecked) {
                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction ts = fm.beginTransaction();
                    // Only children already added under their tag can be hidden. A tab never
                    // opened has no fragment to hide.
                    Fragment f = fm.findFragmentByTag(tag2);
                    if (f != null) {
                        ts.hide(f);
                    }
                    f = fm.findFragmentByTag(tag3);
                    if (f != null) {
                        ts.hide(f);
                    }
                    f = fm.findFragmentByTag(tag1);
                    // The child is added once under its tag and is only shown on later selections,
                    // so its state is kept while hidden.
                    if (f == null) {
                        ts.add(R.id.news_content, mMessageFragment, tag1);
                        f = mMessageFragment;
                    }
                    ts.show(f);
                    // commit schedules the transaction instead of running it at once.
                    ts.commit();
                    // The local count is cleared first, then the server is told to clear
                    // AlertCourse messages. RestCallbackEmpty discards the response.
                    StaticBundle.getInstance().clearMessageCount();
                    RestClient.getClient().getLiveService().clearLiveMessage(NewType.AlertCourse.value, new RestCallbackEmpty());
                    // The other two buttons are unchecked here so that only one tab stays checked.
                    mCommentRadioButton.setChecked(false);
                    mZanRadioButton.setChecked(false);
                    // Each tab logs its own stat type every time it is selected.
                    LogManager.stat(LogType.push_notice);
                }
            }
        });
        // The comments tab follows the same sequence with tag2, clears the comment count and sends
        // NewType.Comment.
        mCommentRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction ts = fm.beginTransaction();
                    Fragment f = fm.findFragmentByTag(tag1);
                    if (f != null) {
                        ts.hide(f);
                    }
                    f = fm.findFragmentByTag(tag3);
                    if (f != null) {
                        ts.hide(f);
                    }
                    f = fm.findFragmentByTag(tag2);
                    if (f == null) {
                        ts.add(R.id.news_content, mCommentFragment, tag2);
                        f = mCommentFragment;
                    }
                    ts.show(f);
                    ts.commit();
                    StaticBundle.getInstance().clearCommentCount();
                    RestClient.getClient().getLiveService().clearLiveMessage(NewType.Comment.value, new RestCallbackEmpty());
                    mNoticeRadioButton.setChecked(false);
                    mZanRadioButton.setChecked(false);
                    LogManager.stat(LogType.push_comment);
                }
            }
        });
        // The likes tab follows the same sequence with tag3, clears the zan count and sends
        // NewType.Zan.
        mZanRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction ts = fm.beginTransaction();
                    Fragment f = fm.findFragmentByTag(tag1);
                    if (f != null) {
                        ts.hide(f);
                    }
                    f = fm.findFragmentByTag(tag2);
                    if (f != null) {
                        ts.hide(f);
                    }
                    f = fm.findFragmentByTag(tag3);
                    if (f == null) {
                        ts.add(R.id.news_content, mZanFragment, tag3);
                        f = mZanFragment;
                    }
                    ts.show(f);
                    ts.commit();
                    StaticBundle.getInstance().clearZanCount();
                    RestClient.getClient().getLiveService().clearLiveMessage(NewType.Zan.value, new RestCallbackEmpty());
                    mCommentRadioButton.setChecked(false);
                    mNoticeRadioButton.setChecked(false);
                    LogManager.stat(LogType.push_zan);
                }
            }
        });
        // Checking the notice tab runs its listener, so each view creation opens on notices and
        // clears the notice count on the server.
        mNoticeRadioButton.setChecked(true);
    }

    /**
     * New instances are made on each view creation. If the child manager already holds fragments
     * under the tags, the listeners show those instead.
     */
    private void initFragments() {
        mCommentFragment = new NewsCommentFragment();
        mZanFragment = new NewsZanFragment();
        mMessageFragment = new NewsNoticeFragment();
    }
}
