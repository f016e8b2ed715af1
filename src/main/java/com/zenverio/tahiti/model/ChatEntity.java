package com.zenverio.tahiti.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ChatEntity {
    public boolean mIsSelf = false;
    public String mText = "";
    public String mNickName = "";
    public int mColor = 0;

    /**
     * Parses mText as JSON. Malformed or empty text falls back to an entity whose content is the
     * raw text.
     */
    public MyChatEntity getMyChatEntity() {
        MyChatEntity myChatEntity;
        Type type = new TypeToken<MyChatEntity>() {
        }.getType();
        try {
            myChatEntity = new Gson().fromJson(mText, type);
        } catch (JsonSyntaxException je) {
            je.printStackTrace();
            myChatEntity = null;
        }
        if (myChatEntity == null) {
            myChatEntity = new MyChatEntity();
            myChatEntity.content = mText;
        }
        return myChatEntity;
    }
}
