/*
 * Event that carries an UploadFileModel in a public field, set once by its constructor.
 */
package com.zenverio.tahiti.event;

import com.zenverio.tahiti.api.live.model.UploadFileModel;

public class EventUploadFaile  extends BaseEvent{

    public UploadFileModel uploadFile;

    public EventUploadFaile(UploadFileModel uploadFile){
        this.uploadFile = uploadFile;
    }
}
