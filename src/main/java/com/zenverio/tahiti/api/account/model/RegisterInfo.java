/*
 * Maps a registration response to the single userId string Gson fills.
 */
package com.zenverio.tahiti.api.account.model;

import com.google.gson.annotations.Expose;

public class RegisterInfo {
    @Expose
    public String userId;

    public RegisterInfo() {
    }
}
