/*
 * Resolves the host of an http URL to an IP address through SmartDns, with a fallback to the input
 * URL on any failure. initDns sets the resolver defaults and should run before lookups, and
 * closeDns releases it. Each successful lookup stores the full address list in the static mIPList,
 * which getIPList returns.
 */
package com.zalsaza.vod.protocal.util;

import android.util.Log;

import com.hjc.smartdns.SmartDns;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class NetUtils {

    /**
     * Shared by all callers. It is null until the first successful lookup, replaced by each
     * success and left unchanged by failures.
     */
    private static ArrayList<String> mIPList = null;

    /**
     * SDK初始化，建议调用下述API之前初始化
     */
    public static void initDns() {
        SmartDns.setDefaultHttpDnsAddr(true);
        // Cached results expire after 300000 ms, which is five minutes.
        SmartDns.setDnsCacheExpireTimeMs(300000L);
    }

    public static void closeDns() {
        SmartDns.release();
    }

    /**
     * 根据指定URL解析主机，成功时返回解析到的第一个IP，否则返回原URL
     */
    public static String getIpByDnsURL(String Url) {

        // Only input starting with "http:/" is resolved; anything else, including https URLs, is
        // returned unchanged.
        if (Url.startsWith("http:/")) {
            String url;
            if (!Url.contains("http://")) {
                url = Url.replaceAll("http:/", "http://");
            } else {
                url = Url;
            }

            URL netUrl;
            String host;
            try {
                netUrl = new URL(url);
                host = netUrl.getHost();
                netUrl.getPath();
            } catch (MalformedURLException e) {
                Log.e("YYBS2Test", "Malformed URL: " + e.getMessage());
                return Url;
            }

            long start = System.currentTimeMillis();

            SmartDns.DNS_RES res;
            try {
                // Waits at most 3000 ms; any exception falls back to returning the original input.
                res = SmartDns.getByName(host, 3000L, 0);
            } catch (Exception e) {
                Log.e("YYBS2Test", "getByName exception");
                return Url;
            }

            if (res != null && res.success) {
                Log.i("YYBS2Test", "IPList: " + res.IPList.toString());
                mIPList = res.IPList;
                // Returns the bare first address, not a URL, so the scheme and path of the input
                // are dropped.
                String request = res.IPList.get(0);

                long take_time = System.currentTimeMillis() - start;
                Log.i("YYBS2Test", "SmartDns request take time:" + String.valueOf(take_time));
                Log.i("YYBS2Test", "url request:" + request);
                return request;
            } else {
                Log.i("YYBS2Test", "SmartDns getByName error:" + (res != null ? res.errMsg : null));
            }
        }

        return Url;
    }


    public static ArrayList<String> getIPList() {
        return mIPList;
    }

}
