/*
 * Event carrying one UploadFileModel, passed to the constructor and kept in a public field.
 */
package com.zenverio.tahiti.event;

import com.zenverio.tahiti.api.live.model.UploadFileModel;

public class EventUpload  extends BaseEvent {
  public UploadFileModel uploadFile;

  public EventUpload(UploadFileModel uploadFile){
      this.uploadFile = uploadFile;
  }
}
