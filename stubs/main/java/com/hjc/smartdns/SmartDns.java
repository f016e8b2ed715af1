// Stand-in for the HTTP-DNS service: resolves through the system resolver (InetAddress).
package com.hjc.smartdns;

import java.net.InetAddress;
import java.util.ArrayList;

public class SmartDns {

    public static class DNS_RES {
        public boolean success;
        public ArrayList<String> IPList = new ArrayList<String>();
        public String errMsg;
    }

    public static void setDefaultHttpDnsAddr(boolean useDefault) {
    }

    public static void setDnsCacheExpireTimeMs(long ms) {
    }

    public static void release() {
    }

    public static DNS_RES getByName(String host, long timeoutMs, int flags) {
        DNS_RES res = new DNS_RES();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                res.IPList.add(address.getHostAddress());
            }
            res.success = !res.IPList.isEmpty();
        } catch (Exception e) {
            res.errMsg = e.getMessage();
        }
        return res;
    }
}
