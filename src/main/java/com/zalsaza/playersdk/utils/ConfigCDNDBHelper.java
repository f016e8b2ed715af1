/*
 * Caches a list of VideoUrl objects fetched from a fixed config URL. The network methods download
 * the body and parse it through XmlHelper. saveVideoUrlList serializes the list with Java
 * serialization, Base64-encodes it into a private SharedPreferences file and stamps the save time,
 * and getVideoUrlListFromLocal reverses that encoding. isExpired compares the stamp with the
 * clock, so callers can pick between the cached list and a fresh download. All state is static:
 * the preferences handle is fetched again from the given Context on each call, and the two stream
 * fields are shared between save and load.
 */
package com.zalsaza.playersdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.zalsaza.playersdk.model.VideoUrl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class ConfigCDNDBHelper {

    public static final String LOG_NAME = "ConfigCDNDBHelper";
    private static final String CDN_HOST = "http://config.example/cdn.jpg";
    private static final long CDN_EXPIRED_TIME = 600000;// 周期：10 min
    private static final String CDN_URL_TIME = "cdn_url_time";
    private static final String SHAREDPREFERENCES_NAME = "cdnurl";
    private static final String OBJECT_NAME = "videourl";

    private static ObjectOutputStream oos = null;
    private static ByteArrayOutputStream baos;
    private static SharedPreferences mSharedPreferences = null;

    private static String urlResults = "";

    /**
     * 时间是否过期，如果是返回true，否则返回false
     */
    public static boolean isExpired(Context pContext) {
        mSharedPreferences = pContext.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        // A missing stamp reads as 0, so before any save the difference equals the whole epoch
        // time and the cache counts as expired.
        long cdnTime = mSharedPreferences.getLong(CDN_URL_TIME, 0);
        long currentTime = System.currentTimeMillis();
        // The comparison is strict: a stamp taken at t is still fresh at t + 600000 ms and expired
        // from t + 600001 ms.
        return (currentTime - cdnTime > CDN_EXPIRED_TIME);
    }



    public static void saveCDNTime(Context pContext) {
        mSharedPreferences = pContext.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        long time = System.currentTimeMillis();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(CDN_URL_TIME, time);
        // commit() writes synchronously, so the stamp is stored before this method returns and a
        // following isExpired call sees it.
        editor.commit();
    }


    public static List<VideoUrl> getVideoUrlListFromNet(Context pContext) {
        // Returns XmlHelper's parse of the body that doGet hands back, all on the calling thread.
        String urlResults = HttpUtils.doGet(CDN_HOST);
        Log.i(LOG_NAME, "---getVideoUrlListFromNet--:" + urlResults);
        return XmlHelper.getCDNVideoUrl(urlResults);
    }


    public static void getVideoUrlListFromNetAsyn(Context pContext, final IAsynCallBack iCallBack) {
        HttpUtils.doGetAsyn(CDN_HOST, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                // Only this async path stores the raw body in the static urlResults field,
                // replacing any earlier response.
                urlResults = result;
                List<VideoUrl> list = XmlHelper.getCDNVideoUrl(urlResults);
                Log.i(LOG_NAME, "---getVideoUrlListFromNet--:" + list);
                // With a null callback the list is still parsed and logged but is passed to
                // nothing.
                if (iCallBack != null) {
                    iCallBack.onRequestComplete(list);
                }
            }
        });
    }


    public static List<VideoUrl> getVideoUrlListFromLocal(Context pContext) {
        mSharedPreferences = pContext.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        List<VideoUrl> videoUrlList = null;
        try {
            // When nothing has been saved, the default empty string decodes to no bytes and
            // reading the stream header fails. The catch then leaves the result null, as it does
            // for any other decode or deserialization failure.
            String urlListBase64 = mSharedPreferences.getString(OBJECT_NAME, "");
            byte[] base64Bytes = Base64.decode(urlListBase64.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            videoUrlList = (List<VideoUrl>) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                    oos = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (baos != null) {
                try {
                    baos.close();
                    baos = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.i(LOG_NAME, "---getVideoUrlListFromLocal---:" + videoUrlList);
        return videoUrlList;
    }


    public static void saveVideoUrlList(Context pContext, List<VideoUrl> videoUrlList) {
        // A null list is ignored, so neither the stored string nor the time stamp changes.
        if (videoUrlList != null) {
            mSharedPreferences = pContext.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
            try {
                baos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(baos);
                // Writing throws an IOException if the list or any element is not Serializable.
                // The catch then skips both the commit and the time stamp.
                oos.writeObject(videoUrlList);
                String urlListBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putString(OBJECT_NAME, urlListBase64);
                editor.commit();

                // The stamp is written only after the list is committed, so isExpired reports
                // fresh only for a list that was actually stored.
                saveCDNTime(pContext);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (oos != null) {
                    try {
                        oos.close();
                        oos = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (baos != null) {
                    try {
                        baos.close();
                        baos = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public interface IAsynCallBack {
        public void onRequestComplete(List<VideoUrl> videoUrlList);
    }

}
