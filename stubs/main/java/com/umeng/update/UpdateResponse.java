// Stand-in for the Umeng update SDK's answer (com.umeng.update.UpdateResponse): the newer version the local
// replacement server offers.
package com.umeng.update;

public class UpdateResponse {
    public final int versionCode;
    public final String version;
    public final String path;
    public final String updateLog;

    UpdateResponse(int versionCode, String version, String path, String updateLog) {
        this.versionCode = versionCode;
        this.version = version;
        this.path = path;
        this.updateLog = updateLog;
    }
}
