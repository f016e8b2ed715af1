/*
 * The main screen. A NonSwipeableViewPager holds four fragment pages, chosen by a RadioGroup or by
 * tab clicks. onCreate binds the views, registers for bus events, builds the pages, and then
 * handles the launch Intent. An Intent received while push mode is on runs one goto action (post,
 * homework, local tip or work verification), and push mode is switched off after it. Bus events
 * show or hide a red dot, or jump to the second tab and load a URL in its page. Back must be
 * pressed twice within 2000 ms to leave.
 */
package com.zenverio.tahiti.activity.pad;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenverio.mylibrary.widget.NonSwipeableViewPager;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.OrientationFragmentActivity;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.enu.LogType;
import com.zenverio.tahiti.event.EventDotChange;
import com.zenverio.tahiti.event.EventLivingChecked;
import com.zenverio.tahiti.event.EventZhiYinReLoad;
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

/**
 * 主页面
 */
public class MainActivity extends OrientationFragmentActivity {
    /**
     * These are the SparseArray keys and pager positions. TAB_WORK is 3, so the keys run 0 to 3
     * with no gap.
     */
    private final int TAB1 = 0;
    private final int TAB2 = 1;
    private final int TAB3 = 2;

    private final int TAB4 = 3;

    @InjectView(R.id.red_dot)
    View mRedDotView;

    /**
     * Each tab click moves the pager without animation; the false argument turns off smooth
     * scrolling.
     */
    @OnClick(R.id.tab1)
    public void actionOnTab1() {
        mViewPager.setCurrentItem(TAB1, false);
    }

    @OnClick(R.id.tab2)
    public void actionOnTab2() {
        mViewPager.setCurrentItem(TAB2, false);
    }

    @OnClick(R.id.tab3)
    public void actionOnTab3() {
        mViewPager.setCurrentItem(TAB3, false);
    }

    /**
     * Holds the time of the last back press that showed the exit hint. At 0, the first press
     * always shows the hint.
     */
    private long mBackPressTime = 0;

    @InjectView(R.id.vp_main)
    NonSwipeableViewPager mViewPager;

    private SparseArray<CommonBaseFragment> mFragments;

    @InjectView(R.id.rg_main)
    RadioGroup mMainRadioGroup;

    private final int TAB_WORK = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before initEvent, which uses mViewPager and mMainRadioGroup.
        ButterKnife.inject(this);
        EventUtils.getInstance().register(this);
        initEvent();
        initData();
        // Handles the launch Intent the same way onNewIntent handles later ones.
        hadelIntent(getIntent());
        //检测是否应该更新
        UpdateUtils.init(this);
    }

    /**
     * 根据通知分别判断跳转页面
     */
    private void switchGoto() {
        // A value of 0 means no goto. Other values are parsed into a GotoPage, and any value
        // without a matching case does nothing.
        int mode = StartActivityUtils.getGoto(getIntent());
        if (mode != 0) {
            GotoPage gotoPage = GotoPage.parse(mode);
            switch (gotoPage) {
                case Post:
                    actionStartPost();
                    break;
                case Homework:
                    actionStartHomework();
                    break;
                case LocalPush:
                    actionShowLocalPush();
                    break;
                case WorkVerifing:
                    actionShowWorkVerifing();
                    break;
            }
        }
    }

    private void actionShowWorkVerifing() {
        // The work dialog is shown only to a logged-in user.
        if (AccountManager.hasLogin()) {
            String content = StartActivityUtils.getContent(getIntent());
            WorkUploadShareDialogFragment.getInstance(content).show(getSupportFragmentManager(), "work");
        }
    }

    private void actionShowLocalPush() {
        //显示提示框
        String content = StartActivityUtils.getContent(getIntent());
        TipsDialog.newInstance(content).show(getSupportFragmentManager(), "");
    }

    /**
     * 跳转到社区主页，并打开该帖子
     */
    private void actionStartPost() {
        String postId = StartActivityUtils.getContent(getIntent());
        StartActivityUtils.forSocial(this,postId);
    }

    /**
     * 跳转到在线作业页面
     */
    private void actionStartHomework() {
        String scoreId = StartActivityUtils.getContent(getIntent());
        StartActivityUtils.forOnlineHomework(this, scoreId);
    }

    /**
     * 根据是否有新消息显示或隐藏红点
     */
    public void onEventMainThread(EventDotChange eventDotChange) {

        // Reads the shared news flag on each EventDotChange and shows the red dot only while it is
        // set.
        if (StaticBundle.getInstance().hasNews()) {
            mRedDotView.setVisibility(View.VISIBLE);
        } else {
            mRedDotView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A logged-in account whose profile is not completed gets a tip dialog and the app exits.
        if (AccountManager.hasLogin() && !AccountManager.completed) {
            Utils.showTipDialogAndSystemExit(this, Utils.getStringOfRes(R.string.err_user_info_haitus));
        }
    }

    public void onEventMainThread(EventZhiYinReLoad eventZhiYinReLoad) {
        // Checking tab2 fires the RadioGroup listener, which moves the pager to TAB2.
        mMainRadioGroup.check(R.id.tab2);

        String url = eventZhiYinReLoad.url;

        // Key 1 is the TAB2 entry, so the cast needs the fragment stored there to be a
        // WebBaseFragment.
        WebBaseFragment webBaseFragment = (WebBaseFragment) mFragments.get(1);

        webBaseFragment.loadUrl(url);

    }

    private void initEvent() {
        mFragments = new SparseArray<>();
        mFragments.put(TAB1, new MainHomeFragment());
        mFragments.put(TAB2, new MainSocialFragment());
        mFragments.put(TAB3, new MainMineFragment());
        mFragments.put(TAB_WORK, WebBaseFragment.getInstance("http://app.example/wall"));
        // The adapter reads mFragments, so the map must be filled before this line.
        mViewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        // A limit of 4 keeps the neighbours of every page alive, so a page keeps its state when
        // the user leaves its tab.
        mViewPager.setOffscreenPageLimit(4);

        mMainRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                CommonBaseFragment nowFragment = null;
                switch (checkedId) {
                    case R.id.tab1:
                        mViewPager.setCurrentItem(TAB1, false);
                        nowFragment = mFragments.get(TAB1);
                        LogManager.stat(LogType.home_course);
                        EventUtils.getInstance().post(new EventLivingChecked());

                        break;
                    case R.id.tab2:
                        mViewPager.setCurrentItem(TAB2, false);
                        nowFragment = mFragments.get(TAB2);
                        LogManager.stat(LogType.home_zhiyin);

                        break;
                    case R.id.tab3:
                        mViewPager.setCurrentItem(TAB3, false);
                        nowFragment = mFragments.get(TAB3);
                        LogManager.stat(LogType.home_mine);
                        break;
                    case R.id.tab_wall:
                        mViewPager.setCurrentItem(TAB_WORK, false);
                        nowFragment = mFragments.get(TAB_WORK);
                        break;
                    default:
                        break;
                }
                // Tells the newly shown fragment that it is now visible to the user.
                nowFragment.setActualVisibleToUserHint(true, null);
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        hadelIntent(intent);
    }

    private void hadelIntent(Intent intent) {
        // Stores the Intent first, because switchGoto and the action methods read it back through
        // getIntent().
        setIntent(intent);
        onPushReceive(intent);
    }

    private void onPushReceive(Intent intent) {
        if (PushConfig.isInPushMode()) {
            // Push mode is switched off after the goto runs, so one push triggers one jump.
            switchGoto();
            PushConfig.exitPushMode();
        }
    }

    /**
     * 双击back退出app
     */
    @Override
    public void onBackPressed() {
        // Example: the first press at t shows the hint and stores t. A second press at t+1500
        // exits. A second press at t+2500 only shows the hint again and stores the new time.
        if (System.currentTimeMillis() - mBackPressTime > 2000) {
            Toast.makeText(this, R.string.press_back_one_more_time, Toast.LENGTH_SHORT).show();
            mBackPressTime = System.currentTimeMillis();
        } else {
            StatisticsUtil.onEvent("MAIN_APP_QUIT");
            // 刷一下buffer
            LogManager.getInstance().flush();
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the share library's SSO handler for this request code, if one
        // exists.
        UMSsoHandler ssoHandler = ShareManager.getExistInstance(this).sController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 初始化一些必须的网络数据
     */
    private void initData() {
        StaticBundle.getInstance().getWebRedDot();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so bus events stop arriving after destruction.
        EventUtils.getInstance().unregister(this);
    }

    class TabAdapter extends FragmentPagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position is used as the SparseArray key, which works because the keys are exactly 0
            // to 3.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

    }

}
