/*
 * Wraps remote file operations as background GenericTask subclasses: upload, delete, list, count,
 * info, URL lookup, alias, watermark set, list and upload. Each _doInBackground makes blocking
 * client calls, turns the HTTP status into a TaskResult, and fills in the one VodStatistics record
 * owned by the enclosing object. The record, the AppInfo and the two start-time fields are shared
 * by every task made from the same outer instance, because all tasks are inner classes. Uploads
 * first fetch tokens, a file name and a bucket through an Init call, then send the bytes.
 * TaskImplyListener forwards progress and the final result to an EventListener.
 */
package com.zalsaza.vod.task;

import android.content.Context;

import com.zalsaza.vod.EventListener;
import com.zalsaza.vod.protocal.AppInfo;
import com.zalsaza.vod.protocal.FileAcessClient;
import com.zalsaza.vod.protocal.MultipartUploadClient;
import com.zalsaza.vod.protocal.OnceUploadClient;
import com.zalsaza.vod.protocal.UploadInitClient;
import com.zalsaza.vod.protocal.VodClient;
import com.zalsaza.vod.protocal.VodStatistics;
import com.zalsaza.vod.protocal.WaterMarkAcessClient;
import com.zalsaza.vod.protocal.ret.CallRet;
import com.zalsaza.vod.protocal.ret.InitRet;
import com.zalsaza.vod.protocal.ret.MulInitRet;
import com.zalsaza.vod.protocal.ret.OnceRet;
import com.zalsaza.vod.protocal.ret.QueryFileLastPartRet;
import com.zalsaza.vod.protocal.ret.QueryFileUploadStatusRet;
import com.zalsaza.vod.protocal.ret.QueryPartRet;
import com.zalsaza.vod.util.Bs2Engine;
import com.zalsaza.vod.util.Helpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.SocketException;

import org.json.JSONObject;

/**
 * Holds the state all inner tasks read and write directly: the AppInfo, one statistics record and
 * the step and task timers. Two tasks from the same outer object that run together write the same
 * record and timers.
 */
public class ProtocalImplyTask {
    /**
     * Size threshold of 1,048,576 bytes. A file strictly smaller goes through OnceUpload; one at
     * or above it goes through MultipleUpload.
     */
    private int ONCEUPLOAD_FILESIZE_LIMIT = 1024 * 1024;

    /**
     * Connects a GenericTask to an EventListener under a fixed task name, and marks the outcome on
     * the shared statistics record when the task ends.
     */
    public class TaskImplyListener extends TaskAdapter {
        private EventListener m_event;
        private String m_taskname;

        public TaskImplyListener(String taskname, EventListener evtlistener) {
            m_taskname = taskname;
            m_event = evtlistener;
        }

        @Override
        public void onPreExecute(GenericTask task) {
        }

        @Override
        public void onProgressUpdate(GenericTask task, Object param) {
            // Tasks pass whole percentages to publishProgress. Any param that is not an Integer
            // would fail this cast with a ClassCastException.
            m_event.TaskProgress(m_taskname, (Integer) param);
        }

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            // A null result counts as success, the same as TASK_EXCUTE_OK; any other code marks
            // the record as failed. Only the result field is set here, and nothing is reported
            // from this method.
            if (result == null || result.getResultCode() == TaskResult.TASK_EXCUTE_OK) {
                mVodStatistics.result = VodStatistics.YCVODResultType.YVCODResultSuccess.value();
            } else {
                mVodStatistics.result = VodStatistics.YCVODResultType.YCVODResultFailed.value();
            }
            // The listener sees the result first. The TaskResulParam hook runs afterwards with
            // event 0 and the same result object.
            m_event.TaskResult(m_taskname, result);
            TaskResulParam(m_taskname, 0, result);
        }

        @Override
        public String getName() {
            return m_taskname;
        }

        /**
         * Empty hook called after every result with event 0. A subclass can override it to act on
         * the outcome.
         */
        protected void TaskResulParam(String taskname, int event, Object param) {

        }
    }

    /**
     * Uploads a local file using the filename, authtoken, deleteflag, remotefile, zonehost and
     * isautotrans parameters. On success the result JSON carries the cvodid and the url built from
     * the bucket and the assigned name.
     */
    public class UploadFileTask extends GenericTask {
        public static final String TAG = "UploadFileTask";
        /**
         * Ceiling of 16,777,216 bytes for the single-request path. A file at or above it gets
         * ERROR_FILE_TOBIG before any network call.
         */
        private static final int MAXFILESIZE = 16777216;

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            TaskParams param = params[0];
            // Both timers start together. step_time is measured from stepStartTime, which each
            // later step resets, while total_time is always measured from taskStartTime.
            stepStartTime = taskStartTime = System.currentTimeMillis();
            try {
                String filename = param.getString("filename");
                String authtoken = param.getString("authtoken");
                Boolean deleteflag = param.getBoolean("deleteflag");
                String appid = appInfo.getAppid();
                // remotefile and zonehost matter only on the multipart path, where a non-empty
                // remotefile turns on resuming.
                String remotefileid = param.getString("remotefile");
                String zonehost = param.getString("zonehost");
                Boolean isautotrans = param.getBoolean("isautotrans");
                String autotr = null;
                // autotr stays null unless auto transcoding is off, in which case 'f' goes out
                // with video Init calls. If getBoolean returned null, unboxing here would throw,
                // and the catch below would return ERROR_UNKNOWN.
                if (isautotrans == false) {
                    autotr = "f";
                }
                // Checked before any statistics or network work, so a missing file makes no
                // request and reports nothing.
                if (!Helpers.isFileExsist(filename)) {
                    return new TaskResult(TaskResult.ERROR_FILE_NOTFOUND);
                }
                String filetype = Helpers.getMimeTypeFromFilename(filename);
                Bs2Engine.GetLog().i(TAG, "-FileType--" + filetype);
                // The MIME type, file size and transcoding flag are stored before the branch, so
                // the reports from either upload path carry them.
                mVodStatistics.content_type = filetype;
                mVodStatistics.file_size = Helpers.getFileSize(filename);
                mVodStatistics.isautotras = isautotrans ? "t":"f";
                // The first matching substring wins: 'image' gives p, 'audio' gives a, 'video'
                // gives v. Other types and a null type leave idtype unchanged.
                if (filetype != null) {
                    if (filetype.contains("image")) {
                        mVodStatistics.idtype = "p";
                    } else if (filetype.contains("audio")) {
                        mVodStatistics.idtype = "a";
                    } else if (filetype.contains("video")) {
                        mVodStatistics.idtype = "v";
                    }
                }
                long filesize = mVodStatistics.file_size;
                TaskResult result;
                // Example: a 1,048,575-byte file goes to OnceUpload and a 1,048,576-byte file goes
                // to MultipleUpload. The size compared is the one just recorded in the statistics.
                if (filesize < ONCEUPLOAD_FILESIZE_LIMIT) {
                    result = OnceUpload(filename, authtoken, appInfo, deleteflag, appid, filetype, autotr);
                } else {
                    result = MultipleUpload(filename, authtoken, remotefileid, zonehost, appInfo, deleteflag, appid, filetype, autotr);
                }
                return result;
            } catch (Exception e) {
                Bs2Engine.GetLog().e(TAG, "", e);
                return new TaskResult(TaskResult.ERROR_UNKNOWN, e);
            }
        }

        /**
         * Single-request upload. It fetches a put token and a file name through Init, reads the
         * whole file into memory, and streams it in about 100 writes after one header. On success
         * it reports twice: once for the token step and once for the upload step.
         */
        private TaskResult OnceUpload(String filename, String authtoken, AppInfo appinfo, Boolean deleteflag,
                                      String appid, String fileType, String autotr) {
            JSONObject result = new JSONObject();
            int len = 0;
            try {
                // The long size is narrowed to int. The only caller sends files under 1,048,576
                // bytes here, so the value fits.
                int filesize = (int) Helpers.getFileSize(filename);
                if (filesize >= MAXFILESIZE) {
                    return new TaskResult(TaskResult.ERROR_FILE_TOBIG, null);
                }
                String imagename = null;
                String bs2puttoken = null;
                // The result is marked failed up front, so every early return below reports a
                // failure without setting the field again.
                mVodStatistics.result = VodStatistics.YCVODResultType.YCVODResultFailed.value();
                UploadInitClient initclient = VodClient.newUploadInitClient();
                InitRet initret;
                initclient.setPort(80);

                // The loop body runs exactly once. Every way out of it is either a return or a
                // fall-through to the upload step.
                for (int i = 0; i < 1; i++) {

                    initret = null;
                    try {
                        // Audio sends type a with no auto transcoding, video sends autotr, and a
                        // null MIME type sends no type with 'f'. An empty remote file id is passed
                        // on this path.
                        if (fileType != null) {
                            if (fileType.contains("audio")) {
                                initret = initclient.Init(appid, authtoken, "", "a", "f");
                            } else if (fileType.contains("video")) {
                                initret = initclient.Init(appid, authtoken, "", null, autotr);
                            }
                        } else {
                            initret = initclient.Init(appid, authtoken, "", null, "f");
                        }
                        // As in MultipleUpload, any other type makes no Init call and is reported
                        // as a token failure with 40201.
                        if (initret == null) {
                            initclient.close();
                            mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YVCODFailWhenGetBs2Token.value();
                            mVodStatistics.reportStatisticContent();
                            return new TaskResult(TaskResult.ERROR_HTTP_INTERNAL);
                        }
                        // Statistics are filled only after a non-null reply. The function type
                        // marks a small-file upload, then setInitRetDataVodStatistics copies the
                        // code, times, cvodid, file name and bucket.
                        initclient.setDnsVodStatistics(mVodStatistics);
                        mVodStatistics.function_type = VodStatistics.YCVODFunctionType.YVCODFunctionUploadSmallFiles
                                .value();
                        setInitRetDataVodStatistics(initret);
                        String cvodid = initret.getCvodId();
                        // The cvodid goes into the result before the status check, so the error
                        // results below also carry it.
                        result.put("cvodid", cvodid);
                        // The put token authorizes the body upload below. imagename, the name Init
                        // assigned, is used in both the upload header and the final url.
                        bs2puttoken = initret.getBs2PutToken();
                        initret.getBs2PostToken();
                        initret.getBs2GetToken();
                        mVodStatistics.total_time = System.currentTimeMillis() - taskStartTime;
                        mVodStatistics.http_code = initret.getCode();
                        mVodStatistics.error_code = initret.getCode();
                        mVodStatistics.step_time = System.currentTimeMillis() - stepStartTime;
                        imagename = initret.getFileName();
                        // Overwrites the bucket on the shared AppInfo. The url at the end reads it
                        // back, and the upload client below is built from the same AppInfo.
                        appinfo.setBucket(initret.getBucketName());
                        mVodStatistics.report_type = VodStatistics.YCVODReportType.YVCODReportGetBs2Token.value();
                        Bs2Engine.GetLog().i(TAG, initret.toString());
                        // Init must return exactly 200. Other codes map through
                        // getTaskErrorResult, for example 401 to ERROR_AUTH, with the partial
                        // result attached.
                        if (initret.getCode() != 200) {
                            initclient.close();
                            mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YVCODFailWhenGetBs2Token.value();
                            mVodStatistics.reportStatisticContent();
                            return getTaskErrorResult(initret.getCode(), result);
                        }
                    } catch (SocketException e) {
                        Bs2Engine.GetLog().e(TAG, "", e);
                        initclient.close();
                        mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YVCODFailWhenGetBs2Token.value();
                        mVodStatistics.reportStatisticContent();
                        return new TaskResult(TaskResult.ERROR_HTTP_INTERNAL, e);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Bs2Engine.GetLog().e(TAG, "", e);
                        initclient.close();
                        mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YVCODFailWhenGetBs2Token.value();
                        mVodStatistics.reportStatisticContent();
                        return new TaskResult(TaskResult.ERROR_UNKNOWN, e);
                    }
                }
                // The token step is done: the init client is closed and the step is reported as
                // successful. The upload step then starts with a fresh step timer and a failed
                // result.
                initclient.close();
                mVodStatistics.result = VodStatistics.YCVODResultType.YVCODResultSuccess.value();
                mVodStatistics.reportStatisticContent();
                // upload file
                mVodStatistics.report_type = VodStatistics.YCVODReportType.YCVODReportUploadFile.value();
                stepStartTime = System.currentTimeMillis();
                mVodStatistics.result = VodStatistics.YCVODResultType.YCVODResultFailed.value();
                byte[] data = null;
                File f = new File(filename);
                // The file is read with a single call into a buffer of exactly filesize bytes, and
                // len is what that call returned. An empty file gives a zero-length buffer and len
                // 0, which passes the negative check.
                FileInputStream m_reader = new FileInputStream(f);
                if (m_reader != null) {
                    data = new byte[filesize];
                    len = m_reader.read(data);
                    if (len < 0) {
                        m_reader.close();
                        publishProgress(0);
                        mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenUploadFile.value();
                        mVodStatistics.reportStatisticContent();
                        return new TaskResult(TaskResult.ERROR_FILE_NOTFOUND);
                    }
                    m_reader.close();
                }
                // The upload client is built after the bucket was replaced, and progress is set to
                // 0 before any bytes go out.
                OnceUploadClient client = VodClient.newOnceUploadClient(appinfo);
                publishProgress(0);
                OnceRet uploadRet = null;
                try {
                    // The header announces len bytes, the MIME type, the assigned name and the put
                    // token. The loop after it writes exactly len bytes.
                    client.onceUploadHeader(len, Helpers.getMimeTypeFromFilename(filename), imagename, -1, bs2puttoken);
                    int index = 0;
                    // Example: a 250,000-byte file gives 2,500-byte writes, 100 in all, and each
                    // write raises progress by 1%.
                    int partsize = filesize / 100;
                    // files under 100 bytes would otherwise get zero-sized parts
                    if (partsize < 1) {
                        partsize = 1;
                    }
                    int totaluploadlen = 0;
                    int sendlen = 0;
                    // A do-while always makes at least one write, so an empty file makes one
                    // zero-length write. Its progress is 0/0, which is NaN as a float, and the int
                    // cast turns that into 0.
                    do {
                        if (len - index > partsize) {
                            sendlen = partsize;
                        } else {
                            sendlen = len - index;
                        }

                        client.onceUploadPartBody(data, index, sendlen);
                        index += sendlen;
                        totaluploadlen += sendlen;
                        // Progress divides by filesize, not len. The two match when the single
                        // read filled the buffer.
                        float r = (float) totaluploadlen / (float) (filesize);
                        r = r * 100;
                        publishProgress((int) r);
                    } while (index < len);
                    // The server reply is read after the last body write. Codes from 200 through
                    // 300 inclusive count as success.
                    uploadRet = client.onceUploadGetResponse();
                    mVodStatistics.total_time = System.currentTimeMillis() - taskStartTime;
                    mVodStatistics.http_code = uploadRet.getCode();
                    mVodStatistics.error_code = uploadRet.getCode();
                    mVodStatistics.step_time = System.currentTimeMillis() - stepStartTime;
                    // Example: 201 passes, 403 maps to ERROR_PERMISSSION, and 302 maps to
                    // ERROR_HTTP_INTERNAL. The reply text is saved in http_msg before the report.
                    if (uploadRet.getCode() < 200 || uploadRet.getCode() > 300) {
                        mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenUploadFile.value();
                        mVodStatistics.http_msg = uploadRet.toString();
                        mVodStatistics.reportStatisticContent();
                        client.close();
                        return getTaskErrorResult(uploadRet.getCode(), result);
                    }
                    mVodStatistics.result = VodStatistics.YCVODResultType.YVCODResultSuccess.value();
                } catch (java.net.SocketException e) {
                    Bs2Engine.GetLog().e(TAG, "", e);
                    mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenUploadFile.value();
                    mVodStatistics.reportStatisticContent();
                    client.close();
                    return new TaskResult(TaskResult.ERROR_HTTP_INTERNAL, e);
                } catch (Exception e) {
                    Bs2Engine.GetLog().e(TAG, "", e);
                    mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenUploadFile.value();
                    mVodStatistics.reportStatisticContent();
                    client.close();
                    return new TaskResult(TaskResult.ERROR_UNKNOWN, e);
                }
                // The url joins the bucket returned by Init, a fixed host suffix and the assigned
                // name.
                String imageUrl = appinfo.getBucket() + ".files.example/" + imagename;
                result.put("url", imageUrl);
                // The local file is deleted only after the upload reply passed the status check.
                if (deleteflag) {
                    Helpers.deleteFile(filename);
                }
                client.close();
            } catch (FileNotFoundException e) {
                mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenUploadFile.value();
                mVodStatistics.reportStatisticContent();
                return new TaskResult(TaskResult.ERROR_FILE_NOTFOUND, e);
            } catch (IOException e) {
                mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenUploadFile.value();
                mVodStatistics.reportStatisticContent();
                return new TaskResult(TaskResult.ERROR_UNKNOWN, e);
            } catch (Exception e) {
                mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenUploadFile.value();
                mVodStatistics.reportStatisticContent();
                return new TaskResult(TaskResult.ERROR_HTTP_INTERNAL, e);
            }
            // Second report of a successful run, with the upload step's result already marked
            // success.
            mVodStatistics.reportStatisticContent();
            return new TaskResult(TaskResult.TASK_EXCUTE_OK, result);

        }

        /**
         * Multipart upload. It fetches tokens through Init, then either resumes the upload named
         * by remotefileid or starts a new one. It sends the file in parts of up to 1,073,152 bytes
         * with retries, and finally commits. The reader and client are declared outside the try so
         * the outer catches can close them.
         */
        private TaskResult MultipleUpload(String filename, String authtoken, String remotefileid, String zonehost,
                                          AppInfo appinfo, Boolean deleteflag, String appid, String fileType, String autotr) {
            JSONObject result = new JSONObject();
            RandomAccessFile m_reader = null;
            MultipartUploadClient client = null;
            try {
                String videoname = null;
                String cvodid = null;
                String bs2puttoken = null;
                String bs2posttoken = null;
                String bs2gettoken = null;
                long totaluploadlen = 0L;
                InitRet initret = null;
				/* init */
                UploadInitClient initclient = VodClient.newUploadInitClient();
                initclient.setPort(80);
                mVodStatistics.function_type = VodStatistics.YCVODFunctionType.YCVODFunctionUploadLagerFiles.value();
                mVodStatistics.report_type = VodStatistics.YCVODReportType.YVCODReportGetBs2Token.value();
                stepStartTime = System.currentTimeMillis();
                mVodStatistics.result = VodStatistics.YCVODResultType.YCVODResultFailed.value();
                // Same once-running loop and type rules as OnceUpload, but remotefileid is passed
                // instead of the empty id.
                for (int i = 0; i < 1; i++) {
                    try {
                        if (fileType != null) {
                            if (fileType.contains("audio")) {
                                initret = initclient.Init(appid, authtoken, remotefileid, "a", "f");
                            } else if (fileType.contains("video")) {
                                initret = initclient.Init(appid, authtoken, remotefileid, null, autotr);
                            }
                        } else {
                            initret = initclient.Init(appid, authtoken, remotefileid, null, "f");
                        }

                        // A null reply happens for types that are neither audio nor video. It
                        // records the token step as failed and returns ERROR_HTTP_INTERNAL.
                        if (initret == null) {
                            mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YVCODFailWhenGetBs2Token.value();
                            mVodStatistics.reportStatisticContent();
                            return new TaskResult(TaskResult.ERROR_HTTP_INTERNAL);
                        }

                        Bs2Engine.GetLog().i(TAG, initret.toString());
                        // All three tokens are kept. The put token goes with part headers, the
                        // post token with initialize and commit, and the get token with the status
                        // and part queries.
                        cvodid = initret.getCvodId();
                        result.put("cvodid", cvodid);
                        bs2puttoken = initret.getBs2PutToken();
                        bs2posttoken = initret.getBs2PostToken();
                        bs2gettoken = initret.getBs2GetToken();
                        videoname = initret.getFileName();
                        appinfo.setBucket(initret.getBucketName());
                        setInitRetDataVodStatistics(initret);
                        initclient.setDnsVodStatistics(mVodStatistics);
                        mVodStatistics.http_code = initret.getCode();
                        mVodStatistics.error_code = initret.getCode();
                        mVodStatistics.step_time = System.currentTimeMillis() - stepStartTime;
                        mVodStatistics.total_time = System.currentTimeMillis() - taskStartTime;
                        if (initret.getCode() != 200) {
                            initclient.close();
                            mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YVCODFailWhenGetBs2Token.value();
                            mVodStatistics.reportStatisticContent();
                            return getTaskErrorResult(initret.getCode(), result);
                        }
                        mVodStatistics.result = VodStatistics.YCVODResultType.YVCODResultSuccess.value();
                    } catch (Exception e) {
                        initclient.close();
                        mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YVCODFailWhenGetBs2Token.value();
                        mVodStatistics.reportStatisticContent();
                        e.printStackTrace();
                        Bs2Engine.GetLog().e(TAG, "", e);
                        return new TaskResult(result, e);
                    }
                }
                initclient.close();
                // Reports the token step, which was marked successful inside the loop, before the
                // initialize step starts with its own timer.
                mVodStatistics.reportStatisticContent();
                // initialize multipart upload
                mVodStatistics.report_type = VodStatistics.YCVODReportType.YCVODReportInitialize.value();
                stepStartTime = System.currentTimeMillis();
                mVodStatistics.result = VodStatistics.YCVODResultType.YCVODResultFailed.value();
                // The result carries remotefileid when resuming and the new cvodid otherwise. The
                // upload loop overwrites this value for each part.
                if (!"".equals(remotefileid)) {
                    result.put("cvodid", remotefileid);
                } else {
                    result.put("cvodid", cvodid);
                }
                byte[] data = null;
                long filesize = 0;
                int len = 0;
                boolean isresume = false;
                // This check runs only after Init succeeded, so a missing file here has already
                // cost a token request and its report.
                if (!Helpers.isFileExsist(filename)) {
                    return new TaskResult(TaskResult.ERROR_FILE_NOTFOUND);
                }
                filesize = Helpers.getFileSize(filename);
                // Opened read-only as a RandomAccessFile so the resume path can seek to the size
                // already stored on the server.
                m_reader = new RandomAccessFile(filename, "r");
                if (m_reader != null) {
                    // The buffer size is the part size: each loop pass reads at most 1,073,152
                    // bytes and sends them as one part.
                    data = new byte[1073152];
                }

                client = VodClient.newMultipartUploadClient(appinfo);
                // Resume path, taken when a remote file id was given. It queries the upload
                // status, then the last stored part, both with the get token.
                if (!"".equals(remotefileid)) {
                    QueryFileUploadStatusRet statusRet = client.queryFileUploadStatus(bs2gettoken, videoname);
                    if (statusRet.getCode() == 200) {
                        client.close();
                        // On success the client is pointed at the caller's zonehost, with the last
                        // part's file name and upload id and this file's MIME type.
                        QueryFileLastPartRet lastPartRet = client.queryFileLastPart(bs2gettoken, videoname, statusRet);
                        if (lastPartRet.getCode() == 200) {
                            isresume = true;
                            client.setFullHost(zonehost);
                            client.setFileName(lastPartRet.getFileName());
                            // The next part number is one past the last part stored.
                            client.setPartNumber(lastPartRet.getPartNumber() + 1);
                            client.setuploadid(lastPartRet.getUploadid());
                            client.setMime(Helpers.getMimeTypeFromFilename(filename));
                            // Seeking to the server's current size makes the next read start at
                            // the first missing byte. totaluploadlen starts there too, so progress
                            // picks up at that share: with 3,000,000 of 10,000,000 bytes stored,
                            // the first update is above 30%.
                            m_reader.seek(lastPartRet.getCurrentSize());
                            totaluploadlen = lastPartRet.getCurrentSize();
                            mVodStatistics.http_code = lastPartRet.getCode();
                            mVodStatistics.error_code = lastPartRet.getCode();
                            mVodStatistics.step_time = System.currentTimeMillis() - stepStartTime;
                            mVodStatistics.total_time = System.currentTimeMillis() - taskStartTime;
                            mVodStatistics.partnumber = lastPartRet.getPartNumber();
                            mVodStatistics.cur_uploadpartnum = lastPartRet.getPartNumber() + 1;
                            client.close();
                        } else {
                            client.close();
                            m_reader.close();
                            result.put("cvodid", "");
                            mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenGetFileUploadlastPartnum
                                    .value();
                            mVodStatistics.reportStatisticContent();
                            return getTaskErrorResult(lastPartRet.getCode(), result);
                        }
                    } else {
                        mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenGetFileUploadStatus.value();
                        mVodStatistics.reportStatisticContent();
                        client.close();
                        m_reader.close();
                        return getTaskErrorResult(statusRet.getCode(), result);
                    }
                }

                // A fresh upload asks the server to initialize using the post token. The zone host
                // it returns goes into the result under the same key the resume path takes as a
                // parameter.
                if (!isresume) {
                    MulInitRet initRet = client.multipartUploadInit(videoname,
                            Helpers.getMimeTypeFromFilename(filename), bs2posttoken);
                    mVodStatistics.http_code = initRet.getCode();
                    mVodStatistics.error_code = initRet.getCode();
                    mVodStatistics.step_time = System.currentTimeMillis() - stepStartTime;
                    mVodStatistics.total_time = System.currentTimeMillis() - taskStartTime;
                    // A non-200 initialize reply closes both resources and clears cvodid in the
                    // result before mapping the code.
                    if (initRet.getCode() != 200) {
                        client.close();
                        m_reader.close();
                        result.put("cvodid", "");
                        mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenInitialize.value();
                        mVodStatistics.reportStatisticContent();
                        return getTaskErrorResult(initRet.getCode(), result);
                    }
                    result.put("zonehost", initRet.getZoneHost());
                }
                // Reports the initialize step, or the resume queries, as successful. The upload
                // step then gets a new step timer and a failed result.
                publishProgress(0);
                mVodStatistics.result = VodStatistics.YCVODResultType.YVCODResultSuccess.value();
                mVodStatistics.reportStatisticContent();
                // upload file
                mVodStatistics.report_type = VodStatistics.YCVODReportType.YCVODReportUploadFile.value();
                stepStartTime = System.currentTimeMillis();
                mVodStatistics.result = VodStatistics.YCVODResultType.YCVODResultFailed.value();
                // isOK and retrytimes decide when to read. A new part is read only when the last
                // one was accepted and no retry is pending; otherwise the same buffer and len are
                // sent again.
                boolean isOK = true;
                int retrytimes = 0;
                while (true) {
                    if (isOK && retrytimes == 0) {
                        len = m_reader.read(data);
                        // At end of file, read returns -1, which ends the loop and leads to the
                        // commit.
                        if (len <= 0) break;
                        isOK = false;
                    }

                    mVodStatistics.cur_uploadpartnum = (int) client.getPartNumber();
                    mVodStatistics.partnumber = (int)client.getPartNumber();
                    // While the part number is below 1, cvodid in the result is blanked; otherwise
                    // it is set back to the Init reply's value.
                    if (client.getPartNumber() < 1) {
                        result.put("cvodid", "");
                    } else {
                        result.put("cvodid", cvodid);
                    }
                    // Every pass, whether a first send or a resend, writes a new part header for
                    // len bytes with the current put token.
                    client.multipartUploadPartHeader(len, bs2puttoken);
                    int index = 0;
                    int partsize;
                    // partsize is 1% of the file, capped at 1,073,152. The int cast applies before
                    // the division, but this branch only runs for sizes under 107,315,200, which
                    // fit in an int. Example: a 10,000,000-byte file gives 100,000-byte writes, so
                    // one full part takes 11 writes.
                    if (filesize / 100 < 1073152)
                        partsize = (int) filesize / 100;
                    else
                        partsize = 1073152;
                    int sendlen = 0;
                    // totaluploadlen also grows during resends, so the bytes of a retried part are
                    // counted again in the progress figure.
                    do {
                        if (len - index > partsize) {
                            sendlen = partsize;
                        } else {
                            sendlen = len - index;
                        }
                        client.multipartUploadPartBody(data, index, sendlen);
                        index += sendlen;
                        totaluploadlen += sendlen;
                        float r = (float) totaluploadlen / (float) (filesize);
                        r = r * 100;
                        publishProgress((int) r);
                    } while (index < len);
                    // The reply code is stored as http_retry_code for every part, accepted or not.
                    CallRet ret = client.multipartUploadPartGetResponse();
                    mVodStatistics.http_retry_code = ret.getCode();
                    if (ret.getCode() != 200) {
                        Bs2Engine.GetLog().i(TAG, ret.toString());

                        QueryPartRet queryPartRet = null;
                        boolean bSuccess = false;
                        // A 407 skips the part query and goes straight to a token refresh. Other
                        // failures first ask the server, using the get token, which part it holds.
                        if (ret.getCode() != 407) {
                            queryPartRet = client.queryPartInfo(bs2gettoken);
                            bSuccess = queryPartRet != null;
                        }
                        // If the query answered 200 and fewer than five retries have been made,
                        // the part number is taken from the server and the same data is resent
                        // without new tokens. retrytimes is now nonzero, so the next pass skips
                        // the read.
                        if (bSuccess && queryPartRet.getCode() == 200 && retrytimes < 5) {
                            retrytimes++;
                            client.setPartNumber(queryPartRet.getPartNumber());
                            continue;
                        }
                        // Otherwise new tokens are fetched with the same type rules as the first
                        // Init, passing cvodid. A non-200 reply ends the upload with the code
                        // mapped through getTaskErrorResult.
                        for (int i = 0; i < 1; i++) {
                            InitRet regettoken = null;
                            try {
                                if (fileType != null) {
                                    if (fileType.contains("audio")) {
                                        regettoken = initclient.Init(appid, authtoken, cvodid, "a", "f");
                                    } else if (fileType.contains("video")) {
                                        regettoken = initclient.Init(appid, authtoken, cvodid, null, autotr);
                                    }
                                } else {
                                    regettoken = initclient.Init(appid, authtoken, cvodid, null, "f");
                                }
                                if (regettoken == null) {
                                    client.close();
                                    m_reader.close();
                                    return new TaskResult(TaskResult.ERROR_HTTP_INTERNAL);
                                }

                                Bs2Engine.GetLog().i(TAG, regettoken.toString());
                                if (regettoken.getCode() != 200) {
                                    initclient.close();
                                    client.close();
                                    m_reader.close();
                                    mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenUploadFile
                                            .value();
                                    mVodStatistics.reportStatisticContent();
                                    return getTaskErrorResult(regettoken.getCode(), result);
                                }
                                // All three tokens are replaced, so the resend, later part queries
                                // and the commit all use the new ones.
                                bs2puttoken = regettoken.getBs2PutToken();
                                bs2posttoken = regettoken.getBs2PostToken();
                                bs2gettoken = regettoken.getBs2GetToken();
                                initclient.close();
                            } catch (Exception e) {
                                Bs2Engine.GetLog().e(TAG, "", e);
                                client.close();
                                m_reader.close();
                                return new TaskResult(result, e);
                            }
                        }
                        // The part query reply is logged only when a query was made and returned
                        // an object.
                        if (bSuccess) {
                            Bs2Engine.GetLog().i(TAG, queryPartRet.toString());
                        }
                        // Raised on every failed send and cleared by an accepted part. The sixth
                        // failure in a row returns 40201, reported as a commit failure.
                        retrytimes++;
                        mVodStatistics.http_retry_times = retrytimes;
                        if (retrytimes > 5) {
                            client.close();
                            m_reader.close();
                            mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenCommitUplod.value();
                            mVodStatistics.reportStatisticContent();
                            return new TaskResult(TaskResult.ERROR_HTTP_INTERNAL, result);
                        }
                    } else {
                        // An accepted part sets isOK and clears the retry count, so the next pass
                        // reads new data.
                        isOK = true;
                        retrytimes = 0;
                    }
                }
                // Commits with the post token once the file is used up. The statistics then record
                // the final part number and -1 as the current part.
                CallRet ret = client.multipartUploadComplete(bs2posttoken);
                mVodStatistics.cur_uploadpartnum = -1;
                mVodStatistics.partnumber = (int)client.getPartNumber();
                mVodStatistics.http_code = ret.getCode();
                mVodStatistics.error_code = ret.getCode();
                mVodStatistics.step_time = System.currentTimeMillis() - stepStartTime;
                mVodStatistics.total_time = System.currentTimeMillis() - taskStartTime;
                // The reader and client are closed before the commit status is checked, so both
                // outcomes leave them closed. The url uses the bucket and the file name from Init.
                String videoUrl = appinfo.getBucket() + ".files.example/" + videoname;
                result.put("cvodid", cvodid);
                result.put("url", videoUrl);
                client.close();
                m_reader.close();
                // A failed commit keeps the url in the result, blanks cvodid only when no part
                // number was reached, and maps the code.
                if (ret.getCode() != 200) {
                    if (client.getPartNumber() < 1) {
                        result.put("cvodid", "");
                    }
                    mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenCommitUplod.value();
                    mVodStatistics.reportStatisticContent();
                    return getTaskErrorResult(ret.getCode(), result);
                }
                if (deleteflag) {
                    Helpers.deleteFile(filename);
                }
            } catch (FileNotFoundException e) {
                closeMultipartResources(m_reader, client);
                mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenCommitUplod.value();
                mVodStatistics.reportStatisticContent();
                return new TaskResult(TaskResult.ERROR_FILE_NOTFOUND, result);
            } catch (IOException e) {
                closeMultipartResources(m_reader, client);
                mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenCommitUplod.value();
                mVodStatistics.reportStatisticContent();
                return new TaskResult(TaskResult.ERROR_UNKNOWN, result);
            } catch (Exception e) {
                closeMultipartResources(m_reader, client);
                mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenCommitUplod.value();
                mVodStatistics.reportStatisticContent();
                return new TaskResult(TaskResult.ERROR_HTTP_INTERNAL, result);
            }
            // Third report of a successful run, following the token and initialize reports.
            mVodStatistics.result = VodStatistics.YCVODResultType.YVCODResultSuccess.value();
            mVodStatistics.reportStatisticContent();
            return new TaskResult(TaskResult.TASK_EXCUTE_OK, result);
        }

        /**
         * Each close has its own try, so a failing reader close still lets the client close. The
         * null checks cover failures that happen before either object exists.
         */
        private void closeMultipartResources(RandomAccessFile reader, MultipartUploadClient client) {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                Bs2Engine.GetLog().e(TAG, "", e);
            }
            try {
                if (client != null) {
                    client.close();
                }
            } catch (Exception e) {
                Bs2Engine.GetLog().e(TAG, "", e);
            }
        }

        /**
         * Returns the same fixed tag that is used for logging.
         */
        public String GetTaskName() {
            return TAG;
        }
    }

    /**
     * Deletes a remote file by cvodid and authtoken and records the call on the shared statistics.
     * Success returns TASK_EXCUTE_OK with no payload.
     */
    public class DeleteFileTask extends GenericTask {
        public static final String TAG = "DeleteFileTask";

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            stepStartTime = taskStartTime = System.currentTimeMillis();
            TaskParams param = params[0];
            try {
                String cvodid = param.getString("cvodid");
                String authtoken = param.getString("authtoken");
                FileAcessClient client = VodClient.newFileAcessClient();
                client.setPort(80);
                // The loop body runs once. It sets the cvodid, the function type and a failed
                // result on the statistics before the request.
                for (int i = 0; i < 1; i++) {
                    CallRet ret;
                    try {
                        mVodStatistics.cvodid = cvodid;
                        mVodStatistics.function_type = VodStatistics.YCVODFunctionType.YCVODFunctionDeleteFiles.value();
                        mVodStatistics.result = VodStatistics.YCVODResultType.YCVODResultFailed.value();
                        ret = client.videoFileDelete(cvodid, authtoken);
                        // DNS details from the client are copied into the statistics after the
                        // request returns.
                        client.setDnsVodStatistics(mVodStatistics);
                        mVodStatistics.http_code = ret.getCode();
                        mVodStatistics.error_code = ret.getCode();
                        mVodStatistics.step_time = System.currentTimeMillis() - stepStartTime;
                        mVodStatistics.total_time = System.currentTimeMillis() - taskStartTime;
                        Bs2Engine.GetLog().i(TAG, ret.toString());
                        // Only 200 succeeds. Any other code closes the client, reports a request
                        // failure and maps through getTaskErrorResult with no payload.
                        if (ret.getCode() != 200) {
                            client.close();
                            mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenRequest.value();
                            mVodStatistics.reportStatisticContent();
                            return getTaskErrorResult(ret.getCode(), null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return new TaskResult(TaskResult.ERROR_UNKNOWN, e);
                    }
                }
                client.close();
            } catch (Exception e) {
                mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenRequest.value();
                mVodStatistics.reportStatisticContent();
                Bs2Engine.GetLog().e(TAG, "", e);
                return new TaskResult(TaskResult.ERROR_UNKNOWN, e);
            }
            mVodStatistics.result = VodStatistics.YCVODResultType.YVCODResultSuccess.value();
            mVodStatistics.reportStatisticContent();
            return new TaskResult(TaskResult.TASK_EXCUTE_OK);

        }

        public String GetTaskName() {
            return TAG;

        }
    }

    /**
     * Fetches one page of the file list for the AppInfo app id. pageindex and pagecount go
     * straight to the client, and the reply body string is the payload.
     */
    public class GetFileListTask extends GenericTask {
        public static final String TAG = "GetFileListTask";

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            stepStartTime = taskStartTime = System.currentTimeMillis();
            String s = null;
            TaskParams param = params[0];
            try {
                String appid = appInfo.getAppid();
                String authtoken = param.getString("authtoken");
                int pageindex = param.getInt("pageindex");
                int pagecount = param.getInt("pagecount");
                FileAcessClient client = VodClient.newFileAcessClient();
                client.setPort(80);
                for (int i = 0; i < 1; i++) {
                    CallRet ret;
                    try {
                        mVodStatistics.function_type = VodStatistics.YCVODFunctionType.YCVODFunctionGetFilelists.value();
                        mVodStatistics.result = VodStatistics.YCVODResultType.YCVODResultFailed.value();
                        // Same request pattern as the other lookup tasks: call, copy DNS data and
                        // timings, log, then check for exactly 200.
                        ret = client.videoFileGetList(appid, authtoken, pageindex, pagecount);
                        client.setDnsVodStatistics(mVodStatistics);
                        mVodStatistics.http_code = ret.getCode();
                        mVodStatistics.error_code = ret.getCode();
                        mVodStatistics.step_time = System.currentTimeMillis() - stepStartTime;
                        mVodStatistics.total_time = System.currentTimeMillis() - taskStartTime;
                        Bs2Engine.GetLog().i(TAG, ret.toString());
                        if (ret.getCode() != 200) {
                            client.close();
                            mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenRequest.value();
                            mVodStatistics.reportStatisticContent();
                            return getTaskErrorResult(ret.getCode(), null);
                        }
                        // s is assigned only after a 200, so the success result carries the reply
                        // body string.
                        s = ret.getRspDataString();
                    } catch (Exception e) {
                        Bs2Engine.GetLog().e(TAG, "", e);
                        mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenRequest.value();
                        mVodStatistics.reportStatisticContent();
                        return new TaskResult(TaskResult.ERROR_UNKNOWN, e);
                    }
                }
                client.close();
            } catch (Exception e) {
                Bs2Engine.GetLog().e(TAG, "", e);
                mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenRequest.value();
                mVodStatistics.reportStatisticContent();
                return new TaskResult(TaskResult.ERROR_UNKNOWN, e);
            }
            mVodStatistics.result = VodStatistics.YCVODResultType.YVCODResultSuccess.value();
            mVodStatistics.reportStatisticContent();
            return new TaskResult(TaskResult.TASK_EXCUTE_OK, s);

        }

        public String GetTaskName() {
            return TAG;

        }
    }

    /**
     * Fetches information on one file by cvodid, using the same single-request pattern and
     * returning the reply body string.
     */
    public class GetFileInfoTask extends GenericTask {
        public static final String TAG = "GetFileInfoTask";

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            stepStartTime = taskStartTime = System.currentTimeMillis();
            String s = null;
            TaskParams param = params[0];
            try {
                String cvodid = param.getString("cvodid");
                String authtoken = param.getString("authtoken");
                FileAcessClient client = VodClient.newFileAcessClient();
                client.setPort(80);
                for (int i = 0; i < 1; i++) {
                    CallRet ret;
                    try {
                        mVodStatistics.function_type = VodStatistics.YCVODFunctionType.YCVODFunctionGetFileInfo.value();
                        mVodStatistics.result = VodStatistics.YCVODResultType.YCVODResultFailed.value();
                        ret = client.videoFileGetInfo(cvodid, authtoken);
                        client.setDnsVodStatistics(mVodStatistics);
                        mVodStatistics.http_code = ret.getCode();
                        mVodStatistics.error_code = ret.getCode();
                        mVodStatistics.step_time = System.currentTimeMillis() - stepStartTime;
                        mVodStatistics.total_time = System.currentTimeMillis() - taskStartTime;
                        Bs2Engine.GetLog().i(TAG, ret.toString());
                        if (ret.getCode() != 200) {
                            client.close();
                            mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenRequest.value();
                            mVodStatistics.reportStatisticContent();
                            return getTaskErrorResult(ret.getCode(), null);
                        }
                        s = ret.getRspDataString();
                    } catch (Exception e) {
                        Bs2Engine.GetLog().e(TAG, "", e);
                        mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenRequest.value();
                        mVodStatistics.reportStatisticContent();
                        return new TaskResult(TaskResult.ERROR_UNKNOWN, e);
                    }
                }
                client.close();
            } catch (Exception e) {
                Bs2Engine.GetLog().e(TAG, "", e);
                mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenRequest.value();
                mVodStatistics.reportStatisticContent();
                return new TaskResult(TaskResult.ERROR_UNKNOWN, e);
            }
            mVodStatistics.result = VodStatistics.YCVODResultType.YVCODResultSuccess.value();
            mVodStatistics.reportStatisticContent();
            return new TaskResult(TaskResult.TASK_EXCUTE_OK, s);

        }

        public String GetTaskName() {
            return TAG;

        }
    }

    /**
     * Looks up a URL for a file from cvodid, quality and format plus the app id. It sets the
     * function type and a failed result before creating the client.
     */
    public class GetVideoURLTask extends GenericTask {
        public static final String TAG = "GetVideoURLTask";

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            stepStartTime = taskStartTime = System.currentTimeMillis();
            String s = null;
            TaskParams param = params[0];
            try {
                String cvodid = param.getString("cvodid");
                int quality = param.getInt("quality");
                String appid = appInfo.getAppid();
                String authtoken = param.getString("authtoken");
                String format = param.getString("format");
                mVodStatistics.function_type = VodStatistics.YCVODFunctionType.YCVODFunctionGetFilePlaycode.value();
                mVodStatistics.result = VodStatistics.YCVODResultType.YCVODResultFailed.value();
                FileAcessClient client = VodClient.newFileAcessClient();
                client.setPort(80);
                for (int i = 0; i < 1; i++) {
                    CallRet ret;
                    try {
                        ret = client.videoFileGetURL(cvodid, quality, format, appid, authtoken);
                        client.setDnsVodStatistics(mVodStatistics);
                        mVodStatistics.http_code = ret.getCode();
                        mVodStatistics.error_code = ret.getCode();
                        mVodStatistics.step_time = System.currentTimeMillis() - stepStartTime;
                        mVodStatistics.total_time = System.currentTimeMillis() - taskStartTime;
                        Bs2Engine.GetLog().i(TAG, ret.toString());
                        if (ret.getCode() != 200) {
                            client.close();
                            mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenRequest.value();
                            mVodStatistics.reportStatisticContent();
                            return getTaskErrorResult(ret.getCode(), null);
                        }
                        s = ret.getRspDataString();
                    } catch (Exception e) {
                        Bs2Engine.GetLog().e(TAG, "", e);
                        mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenRequest.value();
                        mVodStatistics.reportStatisticContent();
                        return new TaskResult(TaskResult.ERROR_UNKNOWN, e);
                    }
                }
                client.close();
            } catch (Exception e) {
                Bs2Engine.GetLog().e(TAG, "", e);
                mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenRequest.value();
                mVodStatistics.reportStatisticContent();
                return new TaskResult(TaskResult.ERROR_UNKNOWN, e);
            }
            mVodStatistics.result = VodStatistics.YCVODResultType.YVCODResultSuccess.value();
            mVodStatistics.reportStatisticContent();
            return new TaskResult(TaskResult.TASK_EXCUTE_OK, s);

        }

        public String GetTaskName() {
            return TAG;

        }
    }

    /**
     * Sets an alias on a file. Only the status code is checked, so success carries no payload.
     */
    public class SetFileAliasTask extends GenericTask {
        public static final String TAG = "SetFileAliasTask";

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            stepStartTime = taskStartTime = System.currentTimeMillis();
            TaskParams param = params[0];
            try {
                String cvodid = param.getString("cvodid");
                String authtoken = param.getString("authtoken");
                String alias = param.getString("alias");
                FileAcessClient client = VodClient.newFileAcessClient();
                client.setPort(80);
                for (int i = 0; i < 1; i++) {
                    CallRet ret;
                    try {
                        mVodStatistics.function_type = VodStatistics.YCVODFunctionType.YCVODFunctionSetFilesAlias.value();
                        mVodStatistics.result = VodStatistics.YCVODResultType.YCVODResultFailed.value();
                        ret = client.setFileAlias(cvodid, alias, authtoken);
                        client.setDnsVodStatistics(mVodStatistics);
                        mVodStatistics.http_code = ret.getCode();
                        mVodStatistics.error_code = ret.getCode();
                        mVodStatistics.step_time = System.currentTimeMillis() - stepStartTime;
                        mVodStatistics.total_time = System.currentTimeMillis() - taskStartTime;
                        Bs2Engine.GetLog().i(TAG, ret.toString());
                        if (ret.getCode() != 200) {
                            client.close();
                            mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenRequest.value();
                            mVodStatistics.reportStatisticContent();
                            return getTaskErrorResult(ret.getCode(), null);
                        }
                    } catch (Exception e) {
                        Bs2Engine.GetLog().e(TAG, "", e);
                        mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenRequest.value();
                        mVodStatistics.reportStatisticContent();
                        return new TaskResult(TaskResult.ERROR_UNKNOWN, e);
                    }
                }
                client.close();
            } catch (Exception e) {
                Bs2Engine.GetLog().e(TAG, "", e);
                mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenRequest.value();
                mVodStatistics.reportStatisticContent();
                return new TaskResult(TaskResult.ERROR_UNKNOWN, e);
            }
            mVodStatistics.result = VodStatistics.YCVODResultType.YVCODResultSuccess.value();
            mVodStatistics.reportStatisticContent();
            return new TaskResult(TaskResult.TASK_EXCUTE_OK);

        }

        public String GetTaskName() {
            return TAG;

        }
    }

    /**
     * Fetches the file count for the app id. It sets no function type, so the shared record keeps
     * whatever type an earlier task on this object left there.
     */
    public class GetFilesCountTask extends GenericTask {
        public static final String TAG = "GetFilesCountTask";

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            stepStartTime = taskStartTime = System.currentTimeMillis();
            String s = null;
            TaskParams param = params[0];
            try {
                String appid = appInfo.getAppid();
                String authtoken = param.getString("authtoken");
                FileAcessClient client = VodClient.newFileAcessClient();
                mVodStatistics.result = VodStatistics.YCVODResultType.YCVODResultFailed.value();
                client.setPort(80);
                for (int i = 0; i < 1; i++) {
                    CallRet ret;
                    try {
                        ret = client.videoFileGetCount(appid, authtoken);
                        client.setDnsVodStatistics(mVodStatistics);
                        mVodStatistics.http_code = ret.getCode();
                        mVodStatistics.error_code = ret.getCode();
                        mVodStatistics.step_time = System.currentTimeMillis() - stepStartTime;
                        mVodStatistics.total_time = System.currentTimeMillis() - taskStartTime;
                        Bs2Engine.GetLog().i(TAG, ret.toString());
                        if ((ret.getCode() != 200)) {
                            client.close();
                            mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenRequest.value();
                            mVodStatistics.reportStatisticContent();
                            return getTaskErrorResult(ret.getCode(), null);
                        }
                        s = ret.getRspDataString();
                    } catch (Exception e) {
                        Bs2Engine.GetLog().e(TAG, "", e);
                        mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenRequest.value();
                        mVodStatistics.reportStatisticContent();
                        return new TaskResult(TaskResult.ERROR_UNKNOWN, e);
                    }
                }
                client.close();
            } catch (Exception e) {
                mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenRequest.value();
                mVodStatistics.reportStatisticContent();
                Bs2Engine.GetLog().e(TAG, "", e);
                return new TaskResult(TaskResult.ERROR_UNKNOWN, e);
            }
            mVodStatistics.result = VodStatistics.YCVODResultType.YVCODResultSuccess.value();
            mVodStatistics.reportStatisticContent();
            return new TaskResult(TaskResult.TASK_EXCUTE_OK, s);

        }

        public String GetTaskName() {
            return TAG;

        }
    }

    /**
     * Applies watermark settings to a file by cvodid. The position, offset and scale integers are
     * passed to the client unchanged.
     */
    public class SetWaterMarkTask extends GenericTask {
        public static final String TAG = "SetWaterMarkTask";

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            stepStartTime = taskStartTime = System.currentTimeMillis();
            TaskParams param = params[0];
            try {
                String cvodid = param.getString("cvodid");
                String authtoken = param.getString("authtoken");
                int pinnum = param.getInt("pinnum");
                int position = param.getInt("position");
                int offsetw = param.getInt("offsetw");
                int offseth = param.getInt("offseth");
                int scalw = param.getInt("scalw");
                int scalh = param.getInt("scalh");
                int scalerate = param.getInt("scalerate");

                // pinnum must be between 1 and 5. Any other value returns ERROR_PARAMETERS before
                // a client is made or the statistics change: 0 and 6 fail, 3 passes.
                if (pinnum > 5 || pinnum < 1) {
                    return new TaskResult(TaskResult.ERROR_PARAMETERS);
                }

                WaterMarkAcessClient watermarkclient = VodClient.newWaterMarkAcessClient();
                watermarkclient.setPort(80);
                mVodStatistics.function_type = VodStatistics.YCVODFunctionType.YCVODFunctionSetWatermarks.value();
                mVodStatistics.result = VodStatistics.YCVODResultType.YCVODResultFailed.value();
                for (int i = 0; i < 1; i++) {
                    try {
                        CallRet ret = watermarkclient.videoFileSetWaterMark(cvodid, authtoken, pinnum, position, offsetw,
                                offseth, scalw, scalh, scalerate);
                        watermarkclient.setDnsVodStatistics(mVodStatistics);
                        mVodStatistics.http_code = ret.getCode();
                        mVodStatistics.error_code = ret.getCode();
                        mVodStatistics.step_time = System.currentTimeMillis() - stepStartTime;
                        mVodStatistics.total_time = System.currentTimeMillis() - taskStartTime;
                        Bs2Engine.GetLog().i(TAG, ret.toString());
                        if (ret.getCode() != 200) {
                            watermarkclient.close();
                            mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenRequest.value();
                            mVodStatistics.reportStatisticContent();
                            return getTaskErrorResult(ret.getCode(), null);
                        }
                    } catch (Exception e) {
                        Bs2Engine.GetLog().e(TAG, "", e);
                        mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenRequest.value();
                        mVodStatistics.reportStatisticContent();
                        return new TaskResult(TaskResult.ERROR_UNKNOWN, e);
                    }
                }
                watermarkclient.close();
            } catch (Exception e) {
                mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenRequest.value();
                Bs2Engine.GetLog().e(TAG, "", e);
                mVodStatistics.reportStatisticContent();
                return new TaskResult(TaskResult.ERROR_UNKNOWN, e);
            }
            mVodStatistics.result = VodStatistics.YCVODResultType.YVCODResultSuccess.value();
            mVodStatistics.reportStatisticContent();
            return new TaskResult(TaskResult.TASK_EXCUTE_OK);

        }

        public String GetTaskName() {
            return TAG;
        }
    }

    /**
     * Lists watermarks for the app id and returns the reply body string. Like the count task, it
     * sets no function type.
     */
    public class WaterMarkGetListTask extends GenericTask {
        public static final String TAG = "WaterMarkGetListTask";

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            String s = null;
            stepStartTime = taskStartTime = System.currentTimeMillis();
            TaskParams param = params[0];
            try {
                String appid = appInfo.getAppid();
                String authtoken = param.getString("authtoken");
                WaterMarkAcessClient watermarkclient = VodClient.newWaterMarkAcessClient();
                mVodStatistics.result = VodStatistics.YCVODResultType.YCVODResultFailed.value();
                watermarkclient.setPort(80);
                for (int i = 0; i < 1; i++) {
                    try {
                        CallRet ret = watermarkclient.waterMarkGetList(appid, authtoken);
                        watermarkclient.setDnsVodStatistics(mVodStatistics);
                        mVodStatistics.http_code = ret.getCode();
                        mVodStatistics.error_code = ret.getCode();
                        mVodStatistics.step_time = System.currentTimeMillis() - stepStartTime;
                        mVodStatistics.total_time = System.currentTimeMillis() - taskStartTime;
                        Bs2Engine.GetLog().i(TAG, ret.toString());
                        if (ret.getCode() != 200) {
                            watermarkclient.close();
                            mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenRequest.value();
                            mVodStatistics.reportStatisticContent();
                            return getTaskErrorResult(ret.getCode(), null);
                        }
                        s = ret.getRspDataString();
                    } catch (Exception e) {
                        // The catches report the record without setting fail_step first.
                        mVodStatistics.reportStatisticContent();
                        Bs2Engine.GetLog().e(TAG, "", e);
                        return new TaskResult(TaskResult.ERROR_UNKNOWN, e);
                    }
                }
                watermarkclient.close();
            } catch (Exception e) {
                mVodStatistics.reportStatisticContent();
                Bs2Engine.GetLog().e(TAG, "", e);
                return new TaskResult(TaskResult.ERROR_UNKNOWN, e);
            }
            mVodStatistics.result = VodStatistics.YCVODResultType.YVCODResultSuccess.value();
            mVodStatistics.reportStatisticContent();
            return new TaskResult(TaskResult.TASK_EXCUTE_OK, s);

        }

        public String GetTaskName() {
            return TAG;
        }
    }

    /**
     * Uploads a watermark image. It asks the server for a put token, a bucket and a name for the
     * given pinnum, then sends the file in one request as 4,096-byte writes.
     */
    public class WaterMarkUploadTask extends GenericTask {
        public static final String TAG = "WaterMarkUploadTask";
        /**
         * Same 16,777,216-byte ceiling as the file upload, but here it is checked only after the
         * init request.
         */
        private static final int MAXFILESIZE = 1024 * 1024 * 16;

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            stepStartTime = taskStartTime = System.currentTimeMillis();
            TaskParams param = params[0];
            try {
                String filename = param.getString("filename");
                String appid = appInfo.getAppid();
                String authtoken = param.getString("authtoken");
                int pinnum = param.getInt("pinnum");
                InitRet watermarkret = null;
                publishProgress(0);
                WaterMarkAcessClient watermarkclient = VodClient.newWaterMarkAcessClient();
                watermarkclient.setPort(80);
                mVodStatistics.function_type = VodStatistics.YCVODFunctionType.YCVODFunctionUploadWatermarks.value();
                mVodStatistics.result = VodStatistics.YCVODResultType.YCVODResultFailed.value();
                for (int i = 0; i < 1; i++) {
                    try {
                        // A null reply would throw at toString and reach the catch as
                        // ERROR_UNKNOWN.
                        watermarkret = watermarkclient.waterMarkInit(appid, authtoken, pinnum);
                        watermarkclient.setDnsVodStatistics(mVodStatistics);
                        Bs2Engine.GetLog().i(TAG, watermarkret.toString());
                        if (watermarkret.getCode() != 200) {
                            watermarkclient.close();
                            publishProgress(0);
                            mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenInitialize.value();
                            mVodStatistics.reportStatisticContent();
                            return getTaskErrorResult(watermarkret.getCode(), null);
                        }
                    } catch (Exception e) {
                        Bs2Engine.GetLog().e(TAG, "", e);
                        publishProgress(0);
                        mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenInitialize.value();
                        mVodStatistics.reportStatisticContent();
                        return new TaskResult(TaskResult.ERROR_UNKNOWN, e);
                    }
                }
                watermarkclient.close();
                // Overwrites the bucket on the shared AppInfo, which the upload client below is
                // built from.
                appInfo.setBucket(watermarkret.getBucketName());
                // upload file
                String imagename = watermarkret.getFileName();
                byte[] data = null;
                int filesize = 0;
                int len = 0;
                if (!Helpers.isFileExsist(filename)) {
                    return new TaskResult(TaskResult.ERROR_FILE_NOTFOUND);
                }
                filesize = (int) Helpers.getFileSize(filename);
                if (filesize >= MAXFILESIZE) {
                    return new TaskResult(TaskResult.ERROR_FILE_TOBIG);
                }
                // Progress jumps to 50 once the size check passes. The write loop then reports its
                // own ratios: with a 100,000-byte file, the first write reports 4.
                publishProgress(50);
                // The buffer is 10 bytes larger than the file, so len, the count one read
                // returned, is the real size, while progress divides by the padded size. Example:
                // a 1,000-byte file ends the loop at 99% and reaches 100 only after success.
                filesize += 10;
                File f = new File(filename);
                FileInputStream m_reader = new FileInputStream(f);
                if (m_reader != null) {
                    data = new byte[filesize];
                    len = m_reader.read(data);
                    if (len < 0) {
                        m_reader.close();
                        publishProgress(0);
                        mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenRequest.value();
                        mVodStatistics.reportStatisticContent();
                        return new TaskResult(TaskResult.ERROR_FILE_NOTFOUND);
                    }
                    m_reader.close();
                }
                // The once-upload client sends the name and put token from the watermark init
                // reply, not from an Init on the upload client.
                OnceUploadClient client = VodClient.newOnceUploadClient(appInfo);
                for (int i = 0; i < 1; i++) {
                    try {
                        client.onceUploadHeader(len, Helpers.getMimeTypeFromFilename(filename), imagename, -1,
                                watermarkret.getBs2PutToken());
                        int index = 0;
                        // Writes go out in 4,096-byte chunks whatever the file size.
                        int partsize = 1024 * 4;
                        int sendlen = 0;
                        int totaluploadlen = 0;
                        do {
                            if (len - index > partsize) {
                                sendlen = partsize;
                            } else {
                                sendlen = len - index;
                            }
                            client.onceUploadPartBody(data, index, sendlen);
                            index += sendlen;
                            totaluploadlen += sendlen;
                            float r = (float) totaluploadlen / (float) (filesize);
                            r = r * 100;
                            publishProgress((int) r);
                        } while (index < len);
                        OnceRet ret = client.onceUploadGetResponse();
                        mVodStatistics.http_code = ret.getCode();
                        mVodStatistics.error_code = ret.getCode();
                        mVodStatistics.step_time = System.currentTimeMillis() - stepStartTime;
                        mVodStatistics.total_time = System.currentTimeMillis() - taskStartTime;
                        Bs2Engine.GetLog().i(TAG, ret.toString());

                        // Codes from 200 through 300 count as success, as in the file upload.
                        if (ret.getCode() < 200 || ret.getCode() > 300) {
                            client.close();
                            publishProgress(0);
                            mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenUploadFile.value();
                            mVodStatistics.reportStatisticContent();
                            return getTaskErrorResult(ret.getCode(), null);
                        }
                    } catch (Exception e) {
                        Bs2Engine.GetLog().e(TAG, "", e);
                        mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenUploadFile.value();
                        mVodStatistics.reportStatisticContent();
                        publishProgress(0);
                        client.close();
                        return new TaskResult(TaskResult.ERROR_UNKNOWN, e);
                    }
                }
                client.close();
            } catch (Exception e) {
                Bs2Engine.GetLog().e(TAG, "", e);
                mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenUploadFile.value();
                mVodStatistics.reportStatisticContent();
                publishProgress(0);
                return new TaskResult(TaskResult.ERROR_UNKNOWN, e);
            }
            mVodStatistics.result = VodStatistics.YCVODResultType.YVCODResultSuccess.value();
            mVodStatistics.reportStatisticContent();
            // Progress reaches 100 only on success. Most failure paths above set it back to 0.
            publishProgress(100);
            return new TaskResult(TaskResult.TASK_EXCUTE_OK);

        }

        public String GetTaskName() {
            return TAG;
        }
    }

    /**
     * Deletes a file like DeleteFileTask but touches neither statistics nor timers. It returns
     * shared constants: AUTH_ERROR for 401 or 407, FILE_NOTFOUND for 404, ERROR_PERMISSION for
     * 403, HTTP_INTERNAL_ERROR for other codes, IO_ERROR on exceptions and OK on 200.
     */
    public class DeleteVideoTask extends GenericTask {

        public static final String TAG = "DeleteVideoTask";

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            TaskParams param = params[0];
            try {
                String cvodid = param.getString("cvodid");
                String authtoken = param.getString("authtoken");
                FileAcessClient client = VodClient.newFileAcessClient();
                client.setPort(80);
                for (int i = 0; i < 1; i++) {
                    CallRet ret;
                    try {
                        ret = client.videoFileDelete(cvodid, authtoken);
                        Bs2Engine.GetLog().i(TAG, ret.toString());
                        if (ret.getCode() != 200) {
                            client.close();
                            if (ret.getCode() == 407 || ret.getCode() == 401) {
                                return TaskResult.AUTH_ERROR;
                            } else if (ret.getCode() == 404) {
                                return TaskResult.FILE_NOTFOUND;
                            } else if (ret.getCode() == 403) {
                                return TaskResult.ERROR_PERMISSION;
                            } else {
                                return TaskResult.HTTP_INTERNAL_ERROR;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return TaskResult.IO_ERROR;
                    }
                }
                client.close();
            } catch (Exception e) {
                Bs2Engine.GetLog().e(TAG, "", e);
                return TaskResult.IO_ERROR;
            }
            return TaskResult.OK;

        }

        public String GetTaskName() {
            return TAG;

        }
    }

    /**
     * Fetches a play URL for a file from playtype, width, height and autoplay and returns the
     * reply body string. It sets no function type on the shared record.
     */
    public class GetFilePlayUrlTask extends GenericTask {
        public static final String TAG = "GetFilePlayUrlTask";

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            stepStartTime = taskStartTime = System.currentTimeMillis();
            String s = null;
            TaskParams param = params[0];
            try {
                String cvodid = param.getString("cvodid");
                String authtoken = param.getString("authtoken");
                int playtype = param.getInt("playtype");
                int width = param.getInt("width");
                int height = param.getInt("height");
                int autoplay = param.getInt("autoplay");
                FileAcessClient client = VodClient.newFileAcessClient();
                mVodStatistics.result = VodStatistics.YCVODResultType.YCVODResultFailed.value();
                client.setPort(80);
                for (int i = 0; i < 1; i++) {
                    CallRet ret;
                    try {
                        ret = client.videoFileGetPlayUrl(cvodid, authtoken, playtype, width, height, autoplay);
                        client.setDnsVodStatistics(mVodStatistics);
                        mVodStatistics.http_code = ret.getCode();
                        mVodStatistics.error_code = ret.getCode();
                        mVodStatistics.step_time = System.currentTimeMillis() - stepStartTime;
                        mVodStatistics.total_time = System.currentTimeMillis() - taskStartTime;
                        Bs2Engine.GetLog().i(TAG, ret.toString());
                        if (ret.getCode() != 200) {
                            client.close();
                            mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenRequest.value();
                            mVodStatistics.reportStatisticContent();
                            return getTaskErrorResult(ret.getCode(), null);
                        }
                        s = ret.getRspDataString();
                    } catch (Exception e) {
                        mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenRequest.value();
                        mVodStatistics.reportStatisticContent();
                        Bs2Engine.GetLog().e(TAG, "", e);
                        return new TaskResult(TaskResult.ERROR_UNKNOWN, e);
                    }
                }
                client.close();
            } catch (Exception e) {
                mVodStatistics.fail_step = VodStatistics.YCVODFailStep.YCVODFailWhenRequest.value();
                mVodStatistics.reportStatisticContent();
                Bs2Engine.GetLog().e(TAG, "", e);
                return new TaskResult(TaskResult.ERROR_UNKNOWN, e);
            }
            mVodStatistics.result = VodStatistics.YCVODResultType.YVCODResultSuccess.value();
            mVodStatistics.reportStatisticContent();
            return new TaskResult(TaskResult.TASK_EXCUTE_OK, s);

        }

        public String GetTaskName() {
            return TAG;

        }
    }

    /**
     * The app id must parse as a decimal int; otherwise Integer.parseInt throws
     * NumberFormatException and construction fails. One statistics record is created here and
     * shared by every task of this object.
     */
    public ProtocalImplyTask(Context context, AppInfo appinfo) {
        appInfo = appinfo;
        mVodStatistics = new VodStatistics(context, appinfo.getUid(), Integer.parseInt(appinfo.getAppid()),
                appinfo.getApp_ver());
    }

    /**
     * Every task reads its app id here, and the upload tasks replace its bucket with the one the
     * server returns.
     */
    private AppInfo appInfo = null;
    private VodStatistics mVodStatistics = null;
    /**
     * Every task except DeleteVideoTask resets both timers when it starts. The upload methods
     * reset stepStartTime again at each step.
     */
    private long stepStartTime = 0;
    private long taskStartTime = 0;

    /**
     * Maps an HTTP status to a task error and keeps Obj as the payload. 401 or 407 give
     * ERROR_AUTH, 404 gives ERROR_FILE_NOTFOUND, 403 gives ERROR_PERMISSSION, and any other code,
     * such as 500 or 302, gives ERROR_HTTP_INTERNAL.
     */
    private TaskResult getTaskErrorResult(int nErrorCode, Object Obj) {
        TaskResult taskResult;
        if (nErrorCode == 407 || nErrorCode == 401) {
            taskResult = new TaskResult(TaskResult.ERROR_AUTH, Obj);
        } else if (nErrorCode == 404) {
            taskResult = new TaskResult(TaskResult.ERROR_FILE_NOTFOUND, Obj);
        } else if (nErrorCode == 403) {
            taskResult = new TaskResult(TaskResult.ERROR_PERMISSSION, Obj);
        } else {
            taskResult = new TaskResult(TaskResult.ERROR_HTTP_INTERNAL, Obj);
        }

        return taskResult;
    }


    /**
     * Copies the Init reply's code, cvodid, file name and bucket into the shared record and stamps
     * both elapsed times against the current timers. error_code is not set here.
     */
    private void setInitRetDataVodStatistics(InitRet initret) {
        mVodStatistics.http_code = initret.getCode();
        mVodStatistics.step_time = System.currentTimeMillis() - stepStartTime;
        mVodStatistics.total_time = System.currentTimeMillis() - taskStartTime;
        mVodStatistics.cvodid = initret.getCvodId();
        mVodStatistics.filename = initret.getFileName();
        mVodStatistics.bucket = initret.getBucketName();
    }

}
