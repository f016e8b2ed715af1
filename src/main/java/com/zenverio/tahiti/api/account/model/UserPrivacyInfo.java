/*
 * Maps a response whose only exposed field is the privacyUrl string.
 */
package com.zenverio.tahiti.api.account.model;

import com.google.gson.annotations.Expose;

public class UserPrivacyInfo {
    @Expose
    public String privacyUrl;
}
