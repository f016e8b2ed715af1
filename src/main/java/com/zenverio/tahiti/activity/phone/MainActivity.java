/*
 * Runs the app's main tabbed screen. onCreate binds the pager and radio group, fills mFragments
 * with four tab fragments that TabAdapter serves to the pager, and lets radio-button checks choose
 * the page. Intents arriving at launch or through onNewIntent pass through hadelIntent, which
 * stores the intent so switchGoto and the action methods read their extras from it, and acts only
 * while PushConfig reports push mode. The screen also checks on each resume for a logged-in but
 * incomplete account, needs two back presses to quit, and hands share sign-in results to
 * ShareManager's SSO handler.
 */
package com.zenverio.tahiti.activity.phone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenverio.mylibrary.widget.NonSwipeableViewPager;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.OrientationFragmentActivity;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.enu.LogType;
import com.zenverio.tahiti.event.EventLivingChecked;
import com.zenverio.tahiti.fragment.CommonBaseFragment;
import com.zenverio.tahiti.fragment.MainHomeFragment;
import com.zenverio.tahiti.fragment.MainMineFragment;
import com.zenverio.tahiti.fragment.MainSocialFragment;
import com.zenverio.tahiti.fragment.TipsDialog;
import com.zenverio.tahiti.fragment.WorkUploadShareDialogFragment;
import com.zenverio.tahiti.fragment.web.WebBaseFragment;
import com.zenverio.tahiti.push.GotoPage;
import com.zenverio.tahiti.push.PushConfig;
import com.zenverio.tahiti.track.StatisticsUtil;
import com.zenverio.tahiti.util.EventUtils;
import com.zenverio.tahiti.util.LogManager;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.StaticBundle;
import com.zenverio.tahiti.util.UpdateUtils;
import com.zenverio.tahiti.util.Utils;
import com.zenverio.tahiti.util.share.ShareManager;
import com.umeng.socialize.sso.UMSsoHandler;

public class MainActivity extends OrientationFragmentActivity {

    /**
     * Filled by ButterKnife.inject in onCreate and null before that, so initEvent must run after
     * injection.
     */
    @InjectView(R.id.vp_main)
    NonSwipeableViewPager mViewPager;

    @InjectView(R.id.rg_main)
    RadioGroup mMainRadioGroup;

    /**
     * Pager positions and mFragments keys 0 to 3; the same number indexes both, so TabAdapter's
     * position p returns the fragment stored under key p.
     */
    private final int TAB1 = 0;
    private final int TAB2 = 1;
    private final int TAB3 = 2;
    private final int TAB_WORK = 3;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show the toast.
     */
    private long mBackPressTime = 0;

    /**
     * The four tab fragments keyed by tab constant, created once in initEvent and read by both
     * TabAdapter and the radio listener.
     */
    private SparseArray<CommonBaseFragment> mFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Injection has to come before initEvent, which uses mViewPager and mMainRadioGroup.
        ButterKnife.inject(this);
        initEvent();
        initData();
        // The launch intent takes the same path as later intents delivered to onNewIntent.
        hadelIntent(getIntent());
        UpdateUtils.init(this);
    }

    private void switchGoto() {
        // A value of 0 means the intent names no target page, and nothing happens.
        int gotoType = StartActivityUtils.getGoto(getIntent());
        if (gotoType != 0) {
            // The number is mapped to a GotoPage value; only the four listed cases act, and any
            // other value falls through the switch.
            GotoPage gotoPager = GotoPage.parse(gotoType);
            switch (gotoPager) {

                case Post:
                    actionStartPost();
                    break;
                case Homework:
                    actionStartHomework();
                    break;
                case LocalPush:
                    // For a local push the intent's content text is shown as it is in a tips
                    // dialog.
                    String content = StartActivityUtils.getContent(getIntent());
                    TipsDialog.newInstance(content).show(getSupportFragmentManager(), "");
                    break;
                case WorkVerifing:
                    actionShowWorkVerifing();
                    break;
            }
        }
    }

    private void actionShowWorkVerifing() {
        // Returns silently when nobody is logged in; onPushReceive leaves push mode right after
        // this, so the request is not tried again later.
        if (!AccountManager.hasLogin()) return;
        String content = StartActivityUtils.getContent(getIntent());
        WorkUploadShareDialogFragment.getInstance(content).show(getSupportFragmentManager(), "work");
    }

    private void actionStartPost() {
        // Here the content extra carries the post id rather than display text.
        String id = StartActivityUtils.getContent(getIntent());
        StartActivityUtils.forSocial(this, id);
    }

    private void actionStartHomework() {
        String id = StartActivityUtils.getContent(getIntent());
        StartActivityUtils.forOnlineHomework(this, id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a login made on another screen is checked when the user comes
        // back here.
        if (AccountManager.hasLogin() && !AccountManager.completed) {
            Utils.showTipDialogAndSystemExit(this, Utils.getStringOfRes(R.string.err_user_info_haitus));
        }
    }

    private void initEvent() {
        mFragments = new SparseArray<>();
        mFragments.put(TAB1, new MainHomeFragment());
        mFragments.put(TAB2, new MainSocialFragment());
        mFragments.put(TAB3, new MainMineFragment());
        // The fourth page is a web fragment, so the wall tab shows web content.
        mFragments.put(TAB_WORK, WebBaseFragment.getInstance("http://app.example/wall"));
        mViewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        // A limit of 3 with four pages keeps every tab alive once built, so switching tabs never
        // recreates a fragment.
        mViewPager.setOffscreenPageLimit(3);
        mMainRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                CommonBaseFragment fragment = null;
                switch (checkedId) {
                    case R.id.tab1:
                        // Passing false skips the scroll animation, so the tab switch is
                        // immediate.
                        mViewPager.setCurrentItem(TAB1, false);
                        fragment = mFragments.get(TAB1);
                        LogManager.stat(LogType.home_course);
                        // Only the home tab posts EventLivingChecked on the event bus when it is
                        // checked.
                        EventUtils.getInstance().post(new EventLivingChecked());
                        break;
                    case R.id.tab2:
                        mViewPager.setCurrentItem(TAB2, false);
                        fragment = mFragments.get(TAB2);
                        LogManager.stat(LogType.home_zhiyin);
                        break;
                    // The wall tab records no statistic, unlike the other three tabs.
                    case R.id.tab_wall:
                        mViewPager.setCurrentItem(TAB_WORK, false);
                        fragment = mFragments.get(TAB_WORK);
                        break;
                    case R.id.tab3:
                        mViewPager.setCurrentItem(TAB3, false);
                        fragment = mFragments.get(TAB3);
                        LogManager.stat(LogType.home_mine);
                        break;
                }
                // Called after the page switch, so the fragment is already current when it is told
                // it is visible.
                fragment.setActualVisibleToUserHint(true, null);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        hadelIntent(intent);
    }

    private void hadelIntent(Intent intent) {
        // setIntent must come first because switchGoto and the action methods read extras through
        // getIntent(); without it they would still see the original launch intent.
        setIntent(intent);
        onPushReceive(intent);
    }

    private void onPushReceive(Intent intent) {
        // A push target is acted on once: push mode is cleared right after dispatch, so a later
        // intent without a new push does nothing.
        if (PushConfig.isInPushMode()) {
            switchGoto();
            PushConfig.exitPushMode();
        }
    }

    private void initData() {
        // Asks StaticBundle for the web red-dot state once, when the screen is created.
        StaticBundle.getInstance().getWebRedDot();
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms quits. For example, presses at t=0 and t=1500 exit, while
        // t=0 and then t=2500 only show the toast again and restart the window.
        if (System.currentTimeMillis() - mBackPressTime > 2000) {
            Toast.makeText(this, R.string.press_back_one_more_time, Toast.LENGTH_SHORT).show();
            mBackPressTime = System.currentTimeMillis();
        } else {
            StatisticsUtil.onEvent("MAIN_APP_QUIT");
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Share sign-in flows return here; the request code selects the matching SSO handler, and
        // a result with no handler is ignored.
        ShareManager manager = ShareManager.getExistInstance(this);
        UMSsoHandler ssoHandler = manager.sController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * An inner class so it can read the activity's mFragments directly; getCount returns 4 after
     * initEvent.
     */
    class TabAdapter extends FragmentPagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance already built in initEvent instead of creating a new one.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
