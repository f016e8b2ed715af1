/*
 * Holds the room id read from the JSON key "roomId" in a response.
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RoomAvailableModel {

    @SerializedName("roomId")
    @Expose
    public String id;

}
