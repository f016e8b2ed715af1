/*
 * Keeps one YeUploader per upload id in a map, creating it on demand. When an EventUpload for that
 * id arrives on the event bus, the entry is removed, so the next upload for the same id gets a
 * fresh uploader. getInstance registers the singleton with the bus, so it must have run before
 * finish events can clear entries.
 */
package com.zenverio.tahiti.uploader;

import android.util.Log;

import com.zenverio.tahiti.api.live.model.UploadFileModel;
import com.zenverio.tahiti.event.EventUpload;
import com.zenverio.tahiti.util.EventUtils;

import java.util.HashMap;
import java.util.Map;

public class YeUploadManager {

    private Map<String, YeUploader> uploaderMap;

    private static YeUploadManager sInstance;

    public static YeUploadManager getInstance() {
        if (sInstance == null) {
            sInstance = new YeUploadManager();
            sInstance.uploaderMap = new HashMap<>();
            EventUtils.getInstance().register(sInstance);
        }
        return sInstance;
    }

    /**
     * Called by the event bus. It removes the entry under the upload file's id, which is the same
     * key upload uses.
     */
    public void onEvent(EventUpload event) {
        uploaderMap.remove(event.uploadFile.getId());
    }

    public YeUploader getUploader(String id) {
        YeUploader uploader = uploaderMap.get(id);
        if (uploader == null) {
            uploader = new YeUploader(id);
            uploaderMap.put(id, uploader);
        }
        return uploader;
    }

    /**
     * False when no uploader exists, including after the finishing event has removed it.
     */
    public boolean isUploading(String id) {
        YeUploader uploader = uploaderMap.get(id);
        return uploader != null
                && uploader.status == YeUploader.STATUS_UPLOADING;
    }

    public void upload(UploadFileModel uploadFileModel) {
        Log.d("YeUploadManager", "uploadFileModel = " + uploadFileModel);
        getUploader(uploadFileModel.getId()).upload(uploadFileModel);
    }
}
