/*
 * Holds the room found under the JSON key "room"; its string form delegates to the room's own
 * toString.
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RoomModel {

    @SerializedName("room")
    @Expose
    public Room room;


    @Override
    public String toString() {
        return "RoomModel{" +
                "room=" + room +
                '}';
    }
}
