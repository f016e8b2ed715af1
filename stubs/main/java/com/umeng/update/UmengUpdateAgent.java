// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent): asks the local replacement server
// (GET <rest_main_base_url>/update: {"version_code", "version_name", "path", "update_log"}) and compares with
// the installed versionCode; a newer version is offered in a dialog whose buttons go to the dialog listener.
package com.umeng.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UmengUpdateAgent {
    private static boolean updateOnlyWifi = true;
    private static UmengUpdateListener updateListener;
    private static UmengDialogButtonListener dialogListener;

    /** The local server serves one channel. */
    public static void setChannel(String channel) {
    }

    /** The stand-in has no manifest configuration to check. */
    public static void setUpdateCheckConfig(boolean check) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void forceUpdate(final Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (updateOnlyWifi && !onWifi(context)) {
            report(main, context, 2, null);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                UpdateResponse response;
                try {
                    Context app = context.getApplicationContext();
                    String base = app.getString(app.getResources().getIdentifier("rest_main_base_url", "string", app.getPackageName()));
                    JSONObject json = new JSONObject(get(base + "/update"));
                    response = new UpdateResponse(json.getInt("version_code"), json.optString("version_name"),
                            json.optString("path"), json.optString("update_log"));
                } catch (Exception e) {
                    Log.w("UmengUpdateAgent", "update check failed: " + e);
                    report(main, context, 3, null);
                    return;
                }
                int installed;
                try {
                    installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (Exception e) {
                    installed = 0;
                }
                if (installed < response.versionCode) {
                    report(main, context, 0, response);
                } else {
                    report(main, context, 1, null);
                }
            }
        }.start();
    }

    private static void report(Handler main, final Context context, final int status, final UpdateResponse response) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (updateListener != null) {
                    updateListener.onUpdateReturned(status, response);
                }
                if (status == 0 && context instanceof Activity && !((Activity) context).isFinishing()) {
                    showDialog((Activity) context, response);
                }
            }
        });
    }

    private static void showDialog(final Activity activity, final UpdateResponse response) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int status = which == DialogInterface.BUTTON_POSITIVE ? 5 : which == DialogInterface.BUTTON_NEGATIVE ? 6 : 7;
                if (status == 5) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.path)));
                }
                if (dialogListener != null) {
                    dialogListener.onClick(status);
                }
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle(response.version)
                .setMessage(response.updateLog)
                .setCancelable(false)
                .setPositiveButton("Update", click)
                .setNegativeButton("Ignore", click)
                .setNeutralButton("Not now", click)
                .show();
    }

    private static boolean onWifi(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
