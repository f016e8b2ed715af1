/*
 * Uploads one file through ZalsaZaVODClient and, on success, registers the returned video id with
 * the server as homework for this uploader's id. upload marks the status as uploading, starts the
 * client upload and at once posts a zero-progress event. The client's listener then posts progress
 * events, and on completion posts success or failure events, then an EventUpload, and resets the
 * status. YeUploadManager listens for that EventUpload to discard this instance. progress and
 * status are public fields that other classes read.
 */
package com.zenverio.tahiti.uploader;

import android.util.Log;

import com.zenverio.tahiti.api.Api;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.api.live.model.HomeworkUploadModel;
import com.zenverio.tahiti.api.live.model.UploadFileModel;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.event.EventUpload;
import com.zenverio.tahiti.event.EventUploadFaile;
import com.zenverio.tahiti.event.EventUploadProgress;
import com.zenverio.tahiti.event.EventUploadSuccess;
import com.zenverio.tahiti.util.EventUtils;
import com.zenverio.tahiti.util.Utils;
import com.zalsaza.vod.EventListener;
import com.zalsaza.vod.ZalsaZaVODClient;
import com.zalsaza.vod.task.TaskResult;

import org.json.JSONObject;

public class YeUploader {

    /**
     * Values kept in status; YeUploadManager.isUploading compares against STATUS_UPLOADING.
     */
    public static final int STATUS_UPLOADING = 10;
    public static final int STATUS_OFF = 20;

    /**
     * Last progress value passed to the client's TaskProgress callback.
     */
    public int progress;
    public int status = STATUS_OFF;

    private ZalsaZaVODClient m_client = null;
    public UploadFileModel mUploadFile;

    private String id = "";

    /**
     * AccountManager.userId is parsed with Integer.parseInt, so a null or non-numeric user id
     * throws NumberFormatException and no uploader is built.
     */
    public YeUploader(String id) {
        int uid = Integer.parseInt(AccountManager.userId);
        m_client = new ZalsaZaVODClient(App.context, Api.yyHuanjuyunAppId, uid, Api.appver);
        this.id = id;
    }

    public void upload(final UploadFileModel uploadFile) {
        mUploadFile = uploadFile;
        status = STATUS_UPLOADING;
        m_client.fileUpload(mUploadFile.getFilePath(), Api.yyUploadToken, true, new EventListener() {
            @Override
            public void TaskResult(String taskname, TaskResult taskResult) {
                System.out.println("taskname = " + taskname);
                System.out.println("taskResult = " + taskResult);
                System.out.println("taskResult.getResultCode() = " + taskResult.getResultCode());
                // Code 0 takes the success path. Any other code shows the failure UI through Utils
                // and posts an EventUploadFaile.
                if (taskResult.getResultCode() == 0) {
                    // Only a fileUpload task is handled here; a zero code for any other task name
                    // posts nothing but the final EventUpload.
                    if (taskname.equalsIgnoreCase("fileUpload")) {
                        if (taskResult != null) {
                            try {
                                // The result info must be a JSONObject holding cvodid. A failed
                                // cast or a missing key throws into the catch, which shows the
                                // failure UI but posts no EventUploadFaile.
                                JSONObject obj = (JSONObject) taskResult.getResultInfo();
                                String cvodid = (String) obj.get("cvodid");
                                // Success is posted before the homework request, so listeners see
                                // success even if registering the homework later fails.
                                EventUtils.getInstance().post(new EventUploadSuccess(uploadFile));

                                Log.d("ysdoll", " resumeid:" + cvodid);
                                // Register the uploaded video id as the homework on the server
                                RestClient.getClient().getLiveService().requestUploadHomeworkV2(id, cvodid,
                                        mUploadFile.feeling, new RestCallback<HomeworkUploadModel>() {
                                            @Override
                                            public void onSuccess(HomeworkUploadModel model) {
                                                String homeworkShareUrl = model.homeworkShareUrl;
                                                Utils.successUploadWork(homeworkShareUrl);
                                            }

                                            @Override
                                            public void onFailure(MetaCode code) {
                                                Utils.failUploadWork();
                                            }
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                                Utils.failUploadWork();
                            }
                        } else {
                            Utils.failUploadWork();
                        }
                    }
                } else {
                    Utils.failUploadWork();
                    EventUtils.getInstance().post(new EventUploadFaile(uploadFile));
                }
                // Posted after every result, success or failure, which makes YeUploadManager drop
                // this uploader; the status is reset only afterwards.
                EventUtils.getInstance().post(new EventUpload(uploadFile));
                status = STATUS_OFF;
            }

            @Override
            public void TaskProgress(String taskname, int progress) {
                System.out.println("taskname = " + taskname);
                System.out.println("progress = " + progress);
                Log.d("<--Ysdoll-->", "taskname = " + taskname + " : progress = " + progress + "courseId = " + uploadFile.getId());
                // Qualified with YeUploader.this because the callback parameter of the same name
                // hides the field.
                YeUploader.this.progress = progress;
                EventUtils.getInstance().post(new EventUploadProgress(progress, mUploadFile));
            }
        });
        // Posted right after the upload starts, so listeners can show 0 before the first progress
        // callback.
        EventUtils.getInstance().post(new EventUploadProgress(0, mUploadFile));
    }
}
