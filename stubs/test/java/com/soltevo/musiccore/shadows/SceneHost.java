// Part of the stand-in for the native score engine: finds the activity that hosts a scene and
// calls its hooks by name, on the main thread, as the engine does through JNI.
package com.soltevo.musiccore.shadows;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Collection;

final class SceneHost {

    private final WeakReference<Activity> mActivity;

    private SceneHost(Activity activity) {
        mActivity = new WeakReference<Activity>(activity);
    }

    /**
     * The scene host: the activity with the scene hooks that is being created, else the most
     * recently started one (androidx.test's lifecycle monitor, which Robolectric keeps).
     */
    static SceneHost current() {
        try {
            Class<?> monitorType = Class.forName("androidx.test.runner.lifecycle.ActivityLifecycleMonitor");
            Class<?> stageType = Class.forName("androidx.test.runner.lifecycle.Stage");
            Object monitor = Class.forName("androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry")
                    .getMethod("getInstance").invoke(null);
            Method inStage = monitorType.getMethod("getActivitiesInStage", stageType);
            for (Object stage : stageType.getEnumConstants()) {
                if (stage.toString().equals("DESTROYED")) {
                    continue;
                }
                for (Object activity : (Collection<?>) inStage.invoke(monitor, stage)) {
                    if (hook(activity, "onLoadFinish") != null) {
                        return new SceneHost((Activity) activity);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("no scene host", e);
        }
        return new SceneHost(null);
    }

    void call(final String name, final Object... args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity activity = mActivity.get();
                Method method = hook(activity, name, args.length == 0 ? new Class<?>[0] : new Class<?>[]{boolean.class});
                if (method != null) {
                    try {
                        method.invoke(activity, args);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    private static Method hook(Object activity, String name, Class<?>... types) {
        try {
            return activity == null ? null : activity.getClass().getMethod(name, types);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
