package com.zalsaza.live.video;

/**
 * Camera preview and recording events of the media engine.
 */
public interface YCCameraStatusListener {

    enum FailReason {
        NoPermission,
        OpenFailed,
    }

    void onPreviewCreated(YCVideoPreview preview);

    void onPreviewStartSuccess();

    void onPreviewStartFailed();

    void onPreviewStopped();

    void onOpenCameraFailed(FailReason reason, String msg);

    void onVideoRecordStarted();

    void onVideoRecordStopped();
}
