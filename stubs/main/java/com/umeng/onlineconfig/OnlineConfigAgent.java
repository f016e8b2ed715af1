// Stand-in for the Umeng online-config SDK (com.umeng.onlineconfig.OnlineConfigAgent): fetches the key/value
// pairs from the local replacement server (GET <rest_main_base_url>/onlineconfig, a flat JSON object of
// strings) and keeps them in SharedPreferences, so they survive restarts.
package com.umeng.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

public class OnlineConfigAgent {
    private static final String TAG = "OnlineConfigAgent";
    private static final OnlineConfigAgent sInstance = new OnlineConfigAgent();

    private boolean debug;

    public static OnlineConfigAgent getInstance() {
        return sInstance;
    }

    public void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** Fetches in the background; the stored values stay as they were when the fetch fails. */
    public void updateOnlineConfig(Context context) {
        final Context app = context.getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                try {
                    String base = app.getString(app.getResources().getIdentifier("rest_main_base_url", "string", app.getPackageName()));
                    JSONObject json = new JSONObject(get(base + "/onlineconfig"));
                    SharedPreferences.Editor editor = prefs(app).edit().clear();
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        editor.putString(key, json.getString(key));
                    }
                    editor.commit();
                    if (debug) {
                        Log.d(TAG, "online config " + json);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "online config not updated: " + e);
                }
            }
        }.start();
    }

    /** The stored value, or "" for a key the server never sent. */
    public String getConfigParams(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE);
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
