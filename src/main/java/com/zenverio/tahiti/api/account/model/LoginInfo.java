/*
 * Maps a login response: the user Account, with the JSON "token" string stored in ticket.
 */
package com.zenverio.tahiti.api.account.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginInfo {
    @Expose
    public Account user;
    @Expose
    @SerializedName("token")
    public String ticket;
}
