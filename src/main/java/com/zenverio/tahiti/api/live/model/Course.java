/*
 * Describes one course received from JSON and carries it between Android components as a
 * Parcelable. The accessor methods turn raw fields into display values and fall back to empty
 * strings when nested objects are missing. writeToParcel and the Parcel constructor are a pair:
 * the constructor reads the same sixteen fields in the same order that writeToParcel writes them.
 * CREATOR is how Android reaches that constructor.
 */
package com.zenverio.tahiti.api.live.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.api.account.model.Image;
import com.zenverio.tahiti.api.song.model.Song;
import com.zenverio.tahiti.util.StringUtils;

public class Course implements Parcelable {


    @SerializedName("teacherDetail")
    @Expose
    public Teacher teacher;

    @Expose
    public String title;

    @Expose
    public Image image;

    @Expose
    public Song song;

    @Expose
    public CourseGroup courseGroup;

    @Expose
    public String id;

    @Expose
    public float averageStar;

    @Expose
    public int level;

    @Expose
    public int enrollCount;

    @Expose
    public int totalStep;

    @Expose
    public int currentStep;

    @Expose
    public String time;

    @Expose
    public int courseStatus;

    @Expose
    boolean noNeedEnroll;

    @Expose
    public boolean enrolled;

    @Expose
    String parent;

    /**
     * Returns noNeedEnroll. That field is written to the parcel, so a copy rebuilt from a
     * Parcel reports the same value.
     */
    public boolean isNoNeedLogin() {
        return noNeedEnroll;
    }

    /**
     * Uses parent when it is non-empty, so a course with parent "p1" and id "c1" reports "p1";
     * otherwise id is returned.
     */
    public String getRealCourseId() {
        return TextUtils.isEmpty(parent) ? id : parent;
    }

    public String getImageUrl() {
        return image == null ? "" : image.url;
    }

    /**
     * True only when courseStatus is exactly 0; every other status counts as not finished.
     */
    public boolean isCourseFinish() {
        return courseStatus == 0;
    }

    public boolean hasSignUp() {
        return enrolled;
    }

    /**
     * Yields "" when there is no teacher or the teacher's name is empty; otherwise it prefixes the
     * name with a label, so name "Ann" gives "讲师: Ann".
     */
    public String getTeacherName() {
        return teacher == null ? "" : TextUtils.isEmpty(teacher.name) ? "" : "讲师: " + teacher.name;
    }

    public float getStar() {
        return averageStar / 1.0f;
    }

    /**
     * Joins the level text from StringUtils with the group name, with no separator between them;
     * without a group only the level text remains.
     */
    public String getLevelMsg() {
        String msg = "";
        msg += StringUtils.getLevelMsg(level);
        if (courseGroup != null) {
            msg += courseGroup.name;
        }
        return msg;
    }

    public Course() {
    }

    @Override
    public String toString() {
        return "Course{" +
                "time='" + time + '\'' +
                ", teacher=" + teacher +
                ", title='" + title + '\'' +
                ", id='" + id + '\'' +
                ", averageStar=" + averageStar +
                ", image=" + image +
                ", song=" + song +
                ", level=" + level +
                ", courseGroup=" + courseGroup +
                ", enrolled=" + enrolled +
                ", currentStep=" + currentStep +
                ", totalStep=" + totalStep +
                ", parent='" + parent + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is a contract with the Parcel constructor below; adding, removing or
        // reordering a field in only one of them shifts every later read.
        dest.writeString(this.time);
        dest.writeParcelable(this.teacher, 0);
        dest.writeString(this.title);
        dest.writeString(this.id);
        dest.writeFloat(this.averageStar);
        dest.writeParcelable(this.image, 0);
        dest.writeParcelable(this.song, 0);
        dest.writeInt(this.level);
        dest.writeParcelable(this.courseGroup, 0);
        dest.writeInt(this.enrollCount);
        // Booleans go out as one byte, 1 or 0, and the constructor maps any non-zero byte back to
        // true.
        dest.writeByte(this.enrolled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.currentStep);
        dest.writeInt(this.totalStep);
        dest.writeInt(courseStatus);
        dest.writeString(this.parent);
        dest.writeByte(this.noNeedEnroll ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds a course by reading fields in exactly the order writeToParcel wrote them; nested
     * parcelables are resolved with their own class loaders.
     */
    protected Course(Parcel in) {
        this.time = in.readString();
        this.teacher = in.readParcelable(Teacher.class.getClassLoader());
        this.title = in.readString();
        this.id = in.readString();
        this.averageStar = in.readFloat();
        this.image = in.readParcelable(Image.class.getClassLoader());
        this.song = in.readParcelable(Song.class.getClassLoader());
        this.level = in.readInt();
        this.courseGroup = in.readParcelable(CourseGroup.class.getClassLoader());
        this.enrollCount = in.readInt();
        this.enrolled = in.readByte() != 0;
        this.currentStep = in.readInt();
        this.totalStep = in.readInt();
        this.courseStatus = in.readInt();
        this.parent = in.readString();
        this.noNeedEnroll = in.readByte() != 0;
    }

    /**
     * Lets Android create single courses and course arrays from parcels; single instances go
     * through the protected constructor.
     */
    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel source) {
            return new Course(source);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };
}
