/*
 * Holds the details of one file to upload for a course: its path, title, tags and the written
 * notes on the work. setCourse builds the title, and getId derives the id lazily from the course,
 * so setCourse must run before either gives a course-based value.
 */
package com.zenverio.tahiti.api.live.model;

import android.text.TextUtils;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.util.Utils;

import java.io.File;

public class UploadFileModel {

    public String id;
    public Course course;
    /**
     * Each new instance reads its default tags from a string resource; this happens under every
     * constructor, since field initializers run before the constructor body.
     */
    public String tags = Utils.getStringOfRes(R.string.youku_upload_tag);
    public String filePath; // 文件路径
    public String title;     // 文件标题
    public String fileName;
    public String feeling;// 作业心得


    public UploadFileModel() {
    }

    public UploadFileModel(String filePath) {
        this();
        this.filePath = filePath;
    }

    public UploadFileModel(String filePath, String feeling) {
        this();
        this.filePath = filePath;
        this.feeling = feeling;
    }

    /**
     * Returns "" while no course is set. Otherwise it fills an empty id from the course's real id
     * once and keeps it, so a later course change does not alter a non-empty id.
     */
    public String getId() {
        if (course == null) {
            return "";
        } else {
            if (TextUtils.isEmpty(id)) {
                id = course.getRealCourseId();
            }
            return id;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTitle() {
        return title;
    }

    public String getTags() {
        return tags;
    }

    public String getFileName() {
        return filePath;
    }

    public long getFileSize() {

        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }

        File file = new File(filePath);
        if (file.exists()) {
            // Integer division truncates to whole megabytes: 5,000,000 bytes gives 4882 and then
            // 4, and any file under 1 MB reports 0.
            return file.length() / 1024 / 1024; // 单位为MB
        }
        return 0;
    }

    @Override
    public String toString() {
        return "YoukuUploadFileModel{" +
                "filePath='" + filePath + '\'' +
                ", title='" + title + '\'' +
                ", tags='" + tags + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }

    /**
     * Builds only the title from the course title, a label and the account's display name. The
     * course field is also set here.
     */
    public void setCourse(final Course mCourse) {
        // mCourse must not be null, because its title is read on the next line.
        this.course = mCourse;
        this.title = '《' + mCourse.title + " 》" + Utils.getStringOfRes(R.string.work) + " - "+ AccountManager.accessAccount().getShowName();
    }
}
