/*
 * Sets up process-wide services when the application process starts. It stores the application
 * context in a static field, sends Glide image loads through OkHttp, and fills static request
 * fields on Api from package and device info. It then starts statistics, restores login, loads
 * online config, wires USB MIDI events, starts push and initialises the live SDK. Lifecycle
 * tracking in StatusApplication calls the background and foreground hooks at the end, which close
 * and reopen the MIDI device manager and log events.
 */
package com.zenverio.tahiti.app;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Environment;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.hjc.SDKParam.SDKParam;
import com.squareup.okhttp.OkHttpClient;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.Api;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.RestClientUser;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.enu.LogType;
import com.zenverio.tahiti.track.StatisticsUtil;
import com.zenverio.tahiti.util.LogManager;
import com.zenverio.tahiti.util.MidiUtils;
import com.zenverio.tahiti.util.Utils;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.socialize.utils.Log;
import com.umeng.update.UmengUpdateAgent;
import com.soltevo.musiccore.MidiDeviceManager;
import com.zalsaza.live.YCMedia;
import com.ycsignal.outlet.IProtoMgr;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public class App extends StatusApplication {

    /**
     * Passed only to the live SDK's AppInfo in initLiveSDK.
     */
    private static final int LIVE_APP_KEY = 1978898540;

    private static final long TERMINAL_TYPE = 0x000020001;

    /**
     * Null until onCreate assigns it; initParams, initMidi and LocalFileManager read this field,
     * so it must be set before any of them run.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();

        Log.LOG = false;
        OnlineConfigAgent.getInstance().setDebugMode(false);
        // Must come before initParams and initMidi, which pass this static field rather than this.
        context = this;

        // replace okhttp
        Glide.get(this).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(new OkHttpClient()));

        Api.channel = Utils.getChannel(App.this);
        Api.appver = Utils.getAppVersionName(this);
        Api.androidId = Utils.getDeviceId(this);
        // A tablet gets hd "0" and platform "pad"; any other device gets hd "1" and platform
        // "android".
        Api.hd = Utils.isTablet(this) ? "0" : "1";
        Api.platform = Utils.isTablet(this) ? "pad" : "android";

        // Return values are ignored; the calls are made only for their side effects before any
        // request.
        RestClient.getClient();
        RestClientUser.getClient();

        String channel = Utils.getChannel(App.this);
        UmengUpdateAgent.setChannel(channel);

        StatisticsUtil.init(this);
        AccountManager.loginLocally();
        AccountManager.checkRealLogin();
        initParams();
        initMidi();

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        initLiveSDK();
    }

    private void initParams() {
        OnlineConfigAgent.getInstance().updateOnlineConfig(context);
    }

    private void initMidi() {
        MidiDeviceManager.getInstance().init(context);
        // Each event reaches the manager's own handler only while cocosOn is true, but attach and
        // detach still show a toast when it is false.
        MidiDeviceManager.getInstance().setMidiDeviceListener(new MidiDeviceManager.MidiDeviceListener() {
            @Override
            public void onAttached(UsbDevice usbDevice) {
                if (MidiDeviceManager.getInstance().cocosOn) {
                    MidiDeviceManager.getInstance().onAttached();
                }
                Utils.toastMessage(R.string.piano_connected);
            }

            @Override
            public void onDetached(UsbDevice usbDevice) {
                if (MidiDeviceManager.getInstance().cocosOn) {
                    MidiDeviceManager.getInstance().onDetached();
                }
                Utils.toastMessage(R.string.piano_unconnected);
            }

            @Override
            public void onMidiNote(int cable, int note, int velocity) {
                if (MidiDeviceManager.getInstance().cocosOn) {
                    MidiDeviceManager.getInstance().onMidiNote(cable, note, velocity);
                }
            }

            @Override
            public void onMidiSysEx(byte[] data) {
                if (MidiDeviceManager.getInstance().cocosOn) {
                    MidiDeviceManager.getInstance().onMidiSysEx(data);
                }
            }

            @Override
            public void onMidiContrChange(int cable, int channel, int function, int value) {
                if (MidiDeviceManager.getInstance().cocosOn) {
                    MidiDeviceManager.getInstance().onMidiContrChange(cable, channel, function, value);
                }
            }
        });
        MidiUtils.open();
        MidiUtils.connect();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        //直播功能
        YCMedia.getInstance().unInit();
    }

    private void initLiveSDK() {
        // Application.onCreate runs in every process of the app, so this check keeps the live SDK
        // out of any secondary process.
        if (isPkgMainProc()) {

            android.util.Log.i("ZalsaZa", "DemoApplication onCreate, sdk version: " + YCMedia.getSdkVersion());
            // If the storage root is /sdcard, workPath becomes /sdcard/ycmedia/LiveDemo, which
            // serves as both log path and SDK work path.
            File rootPath = Environment.getExternalStorageDirectory();
            String workPath = rootPath.getAbsolutePath();
            if (null != workPath) {
                workPath += "/ycmedia/LiveDemo";
            }

            SDKParam.AppInfo ai = new SDKParam.AppInfo();
            ai.appKey = LIVE_APP_KEY;
            ai.terminalType = TERMINAL_TYPE;
            ai.logPath = workPath.getBytes();
            // Api.appver was assigned earlier in onCreate, so initLiveSDK must stay after that
            // assignment; String.valueOf turns null into the text "null".
            ai.appVer = String.valueOf(Api.appver).getBytes();
            // The protocol manager is initialised first because the same instance is then handed
            // to YCMedia.
            IProtoMgr.instance().init(this.getApplicationContext(), ai, null);

            YCMedia.getInstance().init(this, IProtoMgr.instance(), workPath);
        }

    }

    /**
     * 判断当前进程是否为应用主进程
     */
    public boolean isPkgMainProc() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        String mainProcessName = this.getPackageName();
        int myPid = android.os.Process.myPid();
        // Matches only when both pid and name agree; a process declared with its own name such as
        // package plus ":suffix" does not match the package name.
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void applicationDidEnterBackground() {
        // Paired with open in applicationWillEnterForeground.
        MidiDeviceManager.getInstance().close();
        StatisticsUtil.onEvent("MAIN_APP_BACKGROUD");
    }

    @Override
    public void applicationWillEnterForeground() {
        MidiDeviceManager.getInstance().open();
        LogManager.stat(LogType.app_open);
        StatisticsUtil.onEvent("MAIN_APP_FOREGROUND");
    }

}
