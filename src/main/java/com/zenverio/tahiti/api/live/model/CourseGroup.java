/*
 * Describes a named, ranked group of courses, optionally split by level, and makes it Parcelable.
 * writeToParcel and the Parcel constructor must agree on the order: id, name, rank, then the level
 * list.
 */
package com.zenverio.tahiti.api.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class CourseGroup implements Parcelable {

    @Expose
    public String id;

    @Expose
    public String name;

    @Expose
    public int rank;


    @Expose
    public List<LevelCourses> levelCoursesList;



    /**
     * Leaves out levelCoursesList, so logged output shows only the id, name and rank.
     */
    @Override
    public String toString() {
        return "CourseGroup{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", rank=" + rank +
                '}';
    }

    public CourseGroup() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.rank);
        dest.writeList(levelCoursesList);
    }

    protected CourseGroup(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.rank = in.readInt();
        // The list is created before reading, so an unparceled group always has a non-null
        // levelCoursesList.
        levelCoursesList = new ArrayList<>();
        in.readList(levelCoursesList, LevelCourses.class.getClassLoader());
    }

    public static final Creator<CourseGroup> CREATOR = new Creator<CourseGroup>() {
        @Override
        public CourseGroup createFromParcel(Parcel source) {
            return new CourseGroup(source);
        }

        @Override
        public CourseGroup[] newArray(int size) {
            return new CourseGroup[size];
        }
    };
}
