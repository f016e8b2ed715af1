package com.zenverio.tahiti.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.api.account.model.Account;
import com.zenverio.tahiti.util.Utils;

/**
 * A chat line as JSON sent to the other members of a live room: the sender, the text and its
 * colour ("#RRGGBB").
 */
public class MyChatEntity {
    public String uuid;
    public String name;
    public String pic;
    public String content;
    public String color;

    /**
     * Fills the sender from the logged-in account.
     */
    public void initData() {
        Account account = AccountManager.accessAccount();
        if (account != null) {
            uuid = account.uuid;
            name = account.getShowName();
            pic = account.getAvatar();
        }
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setColor(int colorRes) {
        color = Utils.color2hex(colorRes);
    }

    /**
     * Black when no colour was sent.
     */
    public int getIntColor() {
        return TextUtils.isEmpty(color) ? Color.BLACK : Utils.hex2color(color);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
