/*
 * Holds one user account read from JSON by Gson, where only @Expose fields take part, and passes
 * it between Android components as a Parcelable. The getters build display text from the raw
 * fields and fall back to an empty string or a string resource when the fields they check are
 * empty. writeToParcel and the Parcel constructor must visit the same fields in the same order,
 * because a Parcel stores no field names.
 */
package com.zenverio.tahiti.api.account.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.util.Utils;

public class Account implements Parcelable {

    @Expose
    public String id;
    @Expose
    public String uid;
    @Expose
    public String uuid;
    @Expose
    public String name;
    @Expose
    public String password;
    @Expose
    public String mail;
    @Expose
    public String gender = "0";
    @Expose
    public String mobile;
    @Expose
    public String nickname;
    @Expose
    public long birth;
    @Expose
    public Image avatar;
    @Expose
    public String occupation;
    @Expose
    public boolean completed;
    @Expose
    public boolean emailBound;
    @Expose
    public String major;
    @Expose
    public String minor;

    public String verifyCode;

    public Account() {
    }

    /**
     * Both major and minor set gives minor followed by major with no separator (minor "B", major
     * "A" gives "BA"); one set gives that one alone; both empty or null gives the unknown-tip
     * string resource.
     */
    public String getLevelMsg() {
        String msg = Utils.getStringOfRes(R.string.tips_unknow);
        if (!TextUtils.isEmpty(major) || !TextUtils.isEmpty(minor)) {
            if (TextUtils.isEmpty(minor)) {
                msg = major;
            } else if (!TextUtils.isEmpty(major)) {
                msg = minor + major;
            } else {
                msg = minor;
            }
        }
        return msg;
    }

    public boolean needFillUserData() {
        return !completed;
    }

    /**
     * Returns the first non-empty of nickname, name and mail, in that order, or an empty string,
     * never null, when all three are empty.
     */
    public String getShowName() {
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        } else if (!TextUtils.isEmpty(name)) {
            return name;
        } else if (!TextUtils.isEmpty(mail)) {
            return mail;
        } else {
            return "";
        }
    }

    /**
     * Unlike getShowName, this prefers mail over name and never reads nickname; it returns an
     * empty string when both are empty.
     */
    public String getUserName() {
        if (!TextUtils.isEmpty(mail)) {
            return mail;
        } else if (!TextUtils.isEmpty(name)) {
            return name;
        } else {
            return "";
        }
    }

    /**
     * Gives an empty string only when there is no avatar object; an avatar whose url is null still
     * returns null.
     */
    public String getAvatar() {
        return avatar == null ? "" : avatar.url;
    }

    public String getAvatarId() {
        return avatar == null ? "" : avatar.id;
    }

    @Override
    public String toString() {
        return "Account{" +
                "id='" + id + '\'' +
                ", uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", password='" + password + '\'' +
                ", mail='" + mail + '\'' +
                ", gender='" + gender + '\'' +
                ", mobile='" + mobile + '\'' +
                ", nickname='" + nickname + '\'' +
                ", birth=" + birth +
                ", avatar=" + avatar +
                ", occupation='" + occupation + '\'' +
                ", completed=" + completed +
                ", emailBound=" + emailBound +
                ", verifyCode='" + verifyCode + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Later fields are read back by position, so adding, removing or reordering a write here
     * without the same change in the Parcel constructor shifts every value after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.uuid);
        dest.writeString(this.name);
        dest.writeString(this.password);
        dest.writeString(this.mail);
        dest.writeString(this.gender);
        dest.writeString(this.mobile);
        dest.writeString(this.nickname);
        dest.writeLong(this.birth);
        dest.writeParcelable(this.avatar, 0);
        dest.writeString(this.occupation);
        // Each flag is one byte, 1 for true and 0 for false; the reader treats any non-zero byte
        // as true.
        dest.writeByte(this.completed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.emailBound ? (byte) 1 : (byte) 0);
        dest.writeString(this.verifyCode);
        dest.writeString(this.major);
        dest.writeString(this.minor);
    }

    protected Account(Parcel in) {
        this.id = in.readString();
        this.uid = in.readString();
        this.uuid = in.readString();
        this.name = in.readString();
        this.password = in.readString();
        this.mail = in.readString();
        this.gender = in.readString();
        this.mobile = in.readString();
        this.nickname = in.readString();
        this.birth = in.readLong();
        this.avatar = in.readParcelable(Image.class.getClassLoader());
        this.occupation = in.readString();
        this.completed = in.readByte() != 0;
        this.emailBound = in.readByte() != 0;
        this.verifyCode = in.readString();
        this.major = in.readString();
        this.minor = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR and uses it to rebuild Account objects
     * and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
        public Account createFromParcel(Parcel source) {
            return new Account(source);
        }

        public Account[] newArray(int size) {
            return new Account[size];
        }
    };
}
