/*
 * Shows the splash screen while start-up tasks run, then opens the next screen. surplus counts the
 * tasks still pending: onCreate raises it to four, and each task calls delayEnter when it counts
 * itself done, so only the call that brings it to zero schedules entry. Entry waits out whatever
 * is left of minTime since startTime. switchEnter then opens the language video on first launch,
 * the ad screen if an ad picture is set, or else the main screen, and finishes the splash.
 */
package com.zenverio.tahiti.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.OrientationFragmentActivity;
import com.zenverio.tahiti.activity.live.ApTokenUtils;
import com.zenverio.tahiti.api.Api;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.SimpleCallback;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.util.Constants;
import com.zenverio.tahiti.util.ImageUtils;
import com.zenverio.tahiti.util.SettingManager;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.Utils;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SplashActivity extends OrientationFragmentActivity {

    /**
     * Set in onCreate before any task starts, so the minimum display time covers all the start-up
     * work.
     */
    private long startTime;
    private long endTime;
    /**
     * Minimum time, in milliseconds, that the splash stays up.
     */
    private final long minTime = 888;
    long overdue = 1444924799000L;

    @InjectView(R.id.window_iv_bg)
    ImageView mBgImageView;

    /**
     * Number of start-up tasks that have not yet called delayEnter.
     */
    int surplus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        ButterKnife.inject(this);

        startTime = System.currentTimeMillis();

        // 下面四项各自完成后调用 delayEnter，全部完成后才进入
        surplus++;
        surplus++;
        surplus++;
        surplus++;

        /*
         * 初始化动态参数
         */
        initConstant();
        /*
         * 更新在线参数
         */
        updateParams();
        /*
         * 检测更新
         */
        checkUpdate();

        gainYyToken();
    }

    /**
     * Counts as one of the four tasks. delayEnter runs as soon as ApTokenUtils.updateVodToken
     * returns.
     */
    private void gainYyToken() {
        if (AccountManager.hasLogin()) {
        }

        ApTokenUtils.updateVodToken();

        delayEnter();
    }

    /**
     * This task is counted only through the update listener: update statuses 1 and 3 call
     * delayEnter, and status 2 only shows a toast asking to update over Wi-Fi.
     */
    private void checkUpdate() {
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
            @Override
            public void onClick(int status) {
                // A dialog button status of 6 or 7 ends the whole process with System.exit.
                switch (status) {
                    case 6:
                    case 7:
                        System.exit(0);
                        break;
                }
            }
        });
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 1:
                        delayEnter();
                        break;
                    case 2:
                        Utils.toastMessage(R.string.please_update_with_wifi);
                        break;
                    case 3:
                        delayEnter();
                        break;
                }
            }
        });

        // Starts the check with the listeners set above, so they must be registered before this
        // call.
        UmengUpdateAgent.forceUpdate(this);
    }

    /**
     * The online parameter update is only started here, and the task counts as done at once
     * without waiting for its result.
     */
    private void updateParams() {
        // 检测在线参数
        OnlineConfigAgent.getInstance().updateOnlineConfig(App.context);

        delayEnter();
    }

    private void test() {
    }

    /**
     * 检查 Beta 有效性
     */
    private void checkBeta() {
        if (Api.timestamp == 0) {
            showTipDialog("请检查您的网络连接后再启动测试版应用 (*^__^*) ");
        } else if (Api.timestamp > overdue) {
            showTipDialog("您的测试版应用已经过期 , 请更新 ^__^ ");
        } else {
            delayEnter();
        }
    }

    private void showTipDialog(String title) {
        String[] ss = {"", ""};
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setPositiveButton("知道啦",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * delayEnter runs as soon as the request is sent, and both callbacks are empty, so the outcome
     * never delays entry.
     */
    private void initConstant() {
        Constants.updateConstants(new SimpleCallback() {

            @Override
            public void onSuccess() {
                // do nothing, it's ok
            }

            @Override
            public void onFailure(MetaCode code) {
                // do nothing
            }
        });
        delayEnter();
    }

    /**
     * Decrements surplus and, at zero or below, schedules switchEnter on the image view for the
     * rest of minTime. For example, if the last task ends 300 ms after startTime, sleepTime is 888
     * - 300 = 588 ms. After more than 888 ms the delay is negative, and the Handler runs the post
     * as soon as possible.
     */
    private void delayEnter() {
        surplus--;

        if (surplus <= 0) {
            endTime = System.currentTimeMillis();

            long sleepTime = minTime - (endTime - startTime);

            mBgImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchEnter();
                }
            }, sleepTime);
        }
    }

    /**
     * Both branches finish the splash after starting the next screen, so Back does not return to
     * it.
     */
    private void switchEnter() {
        boolean firstOpenApp = SettingManager.getInstance().isFirstOpenApp();

        if (firstOpenApp) {
            StartActivityUtils.forLangVideo(this);
            finish();
        } else {
            String adPic = SettingManager.getInstance().getAdPic();

            if (TextUtils.isEmpty(adPic)) {
                StartActivityUtils.forMainActivity(this);
            } else {
                StartActivityUtils.forAd(this);
            }
            finish();
        }
    }

    private void realEnter(final StartActivityUtils.IBuilder builder) {
        if (AccountManager.hasLogin()) {
            StartActivityUtils.forMainActivity(this, builder);
        } else {
            StartActivityUtils.forActivity(this, WindowActivity.class, builder);
        }

        finish();
    }

    private void realEnter() {
        realEnter(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the background image when the activity is destroyed.
        ImageUtils.releaseImageView(mBgImageView);
    }
}
