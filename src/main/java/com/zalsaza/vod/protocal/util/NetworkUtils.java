package com.zalsaza.vod.protocal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class NetworkUtils {

    /**
     * The DNS servers in the system properties net.dns1 and net.dns2, those that are set.
     */
    public static ArrayList<String> getActiveDNSAddresses() {
        ArrayList<String> servers = new ArrayList<String>();
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            for (String key : new String[]{"net.dns1", "net.dns2"}) {
                String value = (String) get.invoke(null, key);
                if (value != null && value.length() > 0) {
                    servers.add(value);
                }
            }
        } catch (Exception e) {
            // no readable system properties: no servers known
        }
        return servers;
    }

    /**
     * The ConnectivityManager type of the active network (TYPE_WIFI, TYPE_MOBILE, ...), or -1
     * when there is none.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }
}
