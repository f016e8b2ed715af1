package com.zenverio.tahiti.api;

/**
 * Result codes of the REST envelope's meta.code. Success is 0; the 600xx codes are the auth
 * server's; negative codes never come from a server, the client raises them itself.
 */
public enum MetaCode {
    Success(0),
    Fail(1),
    ShowMessage(2),
    Unknow(3),
    Forbidden(40300),
    MailRegistered(40901),
    UserBlocked(40302),
    NoLiveRoom(40401),
    AlreadyExitRoom(40902),
    AlreadyInRoom(40903),
    PostDeleted(41001),
    TopicDelete(41002),
    EnrollVipCourseErr(40303),
    ServerFailed(50000),
    Unauthorized(60004),
    Unregister(60005),
    NameRegistered(60009),
    LoginFailed(60010),
    RequestFail(-1),
    JsonNull(-2),
    MetaNull(-3),
    DataNull(-4),
    ImageUploadErr(-5),
    ModifyAvatarErr(-6),
    ModifyPasswordErr(-7);

    private final int value;

    MetaCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknow for a code with no constant.
     */
    static MetaCode fromValue(int value) {
        for (MetaCode code : values()) {
            if (code.value == value) {
                return code;
            }
        }
        return Unknow;
    }
}
