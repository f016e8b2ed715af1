/*
 * Event carrying an UploadFileModel in a public field assigned by the constructor, like the other
 * upload events.
 */
package com.zenverio.tahiti.event;

import com.zenverio.tahiti.api.live.model.UploadFileModel;

public class EventUploadSuccess  extends BaseEvent{

    public UploadFileModel uploadFile;

    public EventUploadSuccess(UploadFileModel uploadFile){
        this.uploadFile = uploadFile;
    }
}
