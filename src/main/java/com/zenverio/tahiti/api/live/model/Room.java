/*
 * Holds the lesson and song of one room parsed from JSON; its string form lists only the lesson.
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.api.song.model.Song;

public class Room {

    @SerializedName("lesson")
    @Expose
    public Lesson lesson;

    @Expose
    public Song song;


    @Override
    public String toString() {
        return "Room{" +
                ", lesson=" + lesson +
                '}';
    }
}
