/*
 * Maps a user profile response: the Account plus its postCount and favCount integers.
 */
package com.zenverio.tahiti.api.account.model;

import com.google.gson.annotations.Expose;

/**
 * 用户中心
 */
public class UserProFile {
    @Expose
    public Account user;

    @Expose
    public int postCount;

    @Expose
    public int favCount;
}
