package com.zalsaza.live.yyproto;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Signalling requests. Wire format: int uri, then the request's fields (big-endian ints, strings
 * as an int byte length and UTF-8 bytes).
 */
public class ProtoReq {

    public static final int URI_LOGIN_BY_UID = 1;
    public static final int URI_LOGOUT = 2;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static class ProtoReqBase {
        public int uri;

        public byte[] getBytes() {
            return ByteBuffer.allocate(4).putInt(uri).array();
        }

        public void unmarshal(byte[] data) {
            uri = ByteBuffer.wrap(data).getInt();
        }
    }

    public static class LoginByUidReq extends ProtoReqBase {
        public int uid;
        public String token;

        public LoginByUidReq() {
            uri = URI_LOGIN_BY_UID;
        }

        public LoginByUidReq(int uid, String token) {
            this();
            this.uid = uid;
            this.token = token;
        }

        @Override
        public byte[] getBytes() {
            byte[] t = token.getBytes(UTF8);
            return ByteBuffer.allocate(12 + t.length).putInt(uri).putInt(uid).putInt(t.length).put(t).array();
        }

        @Override
        public void unmarshal(byte[] data) {
            ByteBuffer buf = ByteBuffer.wrap(data);
            uri = buf.getInt();
            uid = buf.getInt();
            byte[] t = new byte[buf.getInt()];
            buf.get(t);
            token = new String(t, UTF8);
        }
    }

    public static class LoginoutReq extends ProtoReqBase {
        public LoginoutReq() {
            uri = URI_LOGOUT;
        }
    }
}
