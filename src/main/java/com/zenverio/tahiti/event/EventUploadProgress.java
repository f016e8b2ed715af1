/*
 * Event pairing an integer progress value with an UploadFileModel; both are public fields that the
 * constructor sets.
 */
package com.zenverio.tahiti.event;

import com.zenverio.tahiti.api.live.model.UploadFileModel;

public class EventUploadProgress  extends BaseEvent {

    public UploadFileModel uploadFile;
    public int progress;

    public EventUploadProgress(int progress, UploadFileModel uploadFile){
        this.progress = progress;
        this.uploadFile = uploadFile;
    }
}
