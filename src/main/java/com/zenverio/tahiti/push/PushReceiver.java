/*
 * Receives broadcasts from the JPush SDK and reacts to each action. Registration, custom-message,
 * rich-push and connection-change broadcasts are only logged, while notification arrival and
 * notification taps are routed through actionBuild. actionBuild parses the JSON extras into a
 * PushData, marks push mode in PushConfig, and calls a Method callback, first through onAll and
 * then through the hook for the payload's goto code. On arrival the callback posts an
 * EventMessageReceive. On a tap it starts the tablet or phone MainActivity with page-specific
 * extras and posts an EventMessageOpen.
 */
package com.zenverio.tahiti.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenverio.tahiti.activity.pad.MainActivity;
import com.zenverio.tahiti.api.utils.model.PushData;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.event.EventMessageOpen;
import com.zenverio.tahiti.event.EventMessageReceive;
import com.zenverio.tahiti.util.EventUtils;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.Utils;

import java.lang.reflect.Type;

public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            // Only onAll is overridden, so every parsed notification is announced once whatever
            // its goto code, and the per-type hooks stay empty.
            actionBuild(context, intent, new Method(){
                @Override
                public void onAll(PushData pushData) {
                    EventUtils.getInstance().post(new EventMessageReceive(pushData));
                }
            });
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            // Overrides every per-type hook, so each known goto code opens the main screen; the
            // codes differ only in which extras go into the launching Intent.
            actionBuild(context, intent, new Method() {
                @Override
                public void onPost(PushData pushData) {
                    actionOpenAndPutParams(pushData, context);
                }

                @Override
                public void onHomework(PushData pushData) {
                    actionOpenAndPutParams(pushData, context);
                }

                @Override
                public void onLocalPush(final PushData pushData) {
                    super.onLocalPush(pushData);
                    // Local pushes pass the alert text rather than the payload id, and fix the
                    // goto extra to LocalPush's value, 110, instead of copying pushData.goTo.
                    actionOpen(pushData, context, new StartActivityUtils.IBuilder() {
                        @Override
                        public void with(Intent intent) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            StartActivityUtils.setContent(intent, pushData.content);
                            StartActivityUtils.setGoto(intent, GotoPage.LocalPush.value);
                        }
                    });
                }

                @Override
                public void onWorkVerifing(PushData pushData) {
                    actionOpenAndPutParams(pushData, context);
                }

                @Override
                public void onCourse(PushData pushData) {
                    actionOpenAndPutParams(pushData, context);
                }

                @Override
                public void onAlertCourse(PushData pushData) {
                    super.onAlertCourse(pushData);
                    actionOpenAndPutParams(pushData, context);
                }

                @Override
                public void onMessage(PushData pushData) {
                    actionOpen(pushData, context);
                }

                @Override
                public void onTest(PushData pushData) {
                    actionOpen(pushData, context);
                }

                @Override
                public void onDebug(PushData pushData) {
                    super.onDebug(pushData);
                    actionOpen(pushData, context);
                }
            });
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Chooses the tablet or phone MainActivity by device type and lets the builder shape the
     * Intent, then posts EventMessageOpen so listeners learn which push was opened.
     */
    private void actionOpen(PushData pushData, Context context, StartActivityUtils.IBuilder builder) {
        StartActivityUtils.forActivity(context,
                Utils.isTablet(App.context)
                    ? MainActivity.class : com.zenverio.tahiti.activity.phone.MainActivity.class,
                builder);
        EventUtils.getInstance().post(new EventMessageOpen(pushData));
    }

    /**
     * Passes the payload id as content along with its goto code so the activity can route to the
     * specific item; FLAG_ACTIVITY_NEW_TASK is required because the start comes from a receiver
     * Context, not an Activity.
     */
    private void actionOpenAndPutParams(final PushData pushData, Context context) {
        actionOpen(pushData, context, new StartActivityUtils.IBuilder() {
            @Override
            public void with(Intent intent) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                StartActivityUtils.setContent(intent, pushData.id);
                StartActivityUtils.setGoto(intent, pushData.goTo);
            }
        });
    }

    /**
     * Opens the main screen with launch flags only, adding no content or goto extras.
     */
    private void actionOpen(PushData pushData, Context context) {
        actionOpen(pushData, context, new StartActivityUtils.IBuilder() {
            @Override
            public void with(Intent intent) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }
        });
    }

    /**
     * Gson yields null when the extra is missing, and then no callback runs and push mode is left
     * unchanged.
     */
    private void actionBuild(Context context, Intent intent, Method method) {
        String json = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        Log.d("PushReceiver", "dealNotificationReceived extras:" + json);
        Type type = new TypeToken<PushData>(){}.getType();
        PushData pushData = new Gson().fromJson(json, type);
        if (pushData != null) {
            // The alert text arrives as a separate extra and replaces whatever content the JSON
            // carried.
            pushData.content = intent.getStringExtra(JPushInterface.EXTRA_ALERT);//content
            // Set before any callback runs, so handlers and the activities they start see it. It
            // stays set for recognised pages and is cleared only for unknown or test codes.
            PushConfig.enterPushMode();
            GotoPage gotoPager = GotoPage.parse(pushData.goTo);
            // Runs for every parsed payload, unknown codes included, before the type-specific
            // hook.
            method.onAll(pushData);
            if (gotoPager == null) {
                // unknown page type
                PushConfig.exitPushMode();
            } else {
                switch (gotoPager) {
                    case Debug:
                        method.onDebug(pushData);
                        break;
                    case Message:
                        method.onMessage(pushData);
                        break;
                    case Course:
                        method.onCourse(pushData);
                        break;
                    case Post:
                        method.onPost(pushData);
                        break;
                    case AlertCourse:
                        method.onAlertCourse(pushData);
                        break;
                    case Homework:
                        method.onHomework(pushData);
                        break;
                    case LocalPush:
                        method.onLocalPush(pushData);
                        break;
                    case WorkVerifing:
                        method.onWorkVerifing(pushData);
                        break;
                    // No break follows, so after onTest the default branch also clears push mode;
                    // goto 999 thus calls onTest, then exitPushMode.
                    case TestForUnsupported:
                        method.onTest(pushData);
                    default:
                        PushConfig.exitPushMode();
                }
            }
            System.out.println("pushData = " + pushData);
        }
    }

    /**
     * Callback base with empty hooks: callers override just the ones they need, and actionBuild
     * decides which hook fires.
     */
    public class Method{
        public void onAll(PushData pushData) {}

        public void onDebug(PushData pushData) {}

        public void onMessage(PushData pushData) {}

        public void onCourse(PushData pushData) {}

        public void onLocalPush(PushData pushData) {}

        public void onWorkVerifing(PushData pushData) {}

        public void onPost(PushData pushData) {}

        public void onTest(PushData pushData) {}

        public void onAlertCourse(PushData pushData) {}

        public void onHomework(PushData pushData) {}

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // The notification id and connection-change extras are an int and a boolean, so they are
        // read with matching getters to show their real values in the log; every other key is read
        // as a string.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }
}
