/*
 * Event carrying an UploadFileModel, either supplied whole or built from a file path and a feeling
 * string.
 */
package com.zenverio.tahiti.event;

import com.zenverio.tahiti.api.live.model.UploadFileModel;

public class EventWorkSubmit extends BaseEvent {

    public UploadFileModel uploadFileModel;

    public EventWorkSubmit(String filePath, String feeling) {
        uploadFileModel = new UploadFileModel(filePath, feeling);
    }

    public EventWorkSubmit(UploadFileModel model) {
        uploadFileModel = model;
    }
}
