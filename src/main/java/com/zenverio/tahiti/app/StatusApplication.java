package com.zenverio.tahiti.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

/**
 * Keeps one state across all activities, set from the most recent lifecycle callback, to detect
 * when the app as a whole moves between foreground and background.
 */
public abstract class StatusApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {
    public static final int STATE_UNKNOWN = 0;
    public static final int STATE_CREATED = 1;
    public static final int STATE_STARTED = 2;
    public static final int STATE_RESUMED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_DESTROYED = 6;

    private int mCurrentState = STATE_UNKNOWN;

    @Override
    public void onCreate() {
        super.onCreate();

        mCurrentState = STATE_UNKNOWN;
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // On Android, moving between two activities starts the new one before the old one stops.
        // So the state is PAUSED or RESUMED here and no foreground event fires. It fires only on
        // the first start or after a stop or destroy.
        if (mCurrentState == STATE_UNKNOWN || mCurrentState == STATE_STOPPED
                || mCurrentState == STATE_DESTROYED) {
            applicationWillEnterForeground();
        }

        mCurrentState = STATE_STARTED;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentState = STATE_RESUMED;
    }


    @Override
    public void onActivityPaused(Activity activity) {
        mCurrentState = STATE_PAUSED;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // An activity recreated for a configuration change doesn't leave the foreground.
        if (!activity.isChangingConfigurations()) {
            mCurrentState = STATE_STOPPED;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (!activity.isChangingConfigurations()) {
            mCurrentState = STATE_DESTROYED;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Any trim level from UI_HIDDEN up while stopped counts, so one stay in the background can
        // report more than once.
        if (mCurrentState == STATE_STOPPED && level >= TRIM_MEMORY_UI_HIDDEN) {
            applicationDidEnterBackground();
        }
    }

    protected abstract void applicationDidEnterBackground();

    protected abstract void applicationWillEnterForeground();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Secondary dex files must be installed here, before any class they contain is loaded.
        MultiDex.install(this);
    }
}
