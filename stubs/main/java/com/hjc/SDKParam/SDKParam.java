// Stand-in for the live SDK's start parameters (third-party SDK no registry serves).
package com.hjc.SDKParam;

public class SDKParam {

    public static class AppInfo {
        public int appKey;
        public long terminalType;
        public byte[] logPath;
        public byte[] appVer;
    }
}
