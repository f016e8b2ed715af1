package com.zalsaza.live.yyproto;

import java.nio.ByteBuffer;

/**
 * Signalling events. Wire format: int eventType, then the event's fields (big-endian).
 */
public class ProtoEvent {

    public static final int EVENT_LOGIN_RES = 1;

    public static class ProtoEventBase {
        public int eventType;

        public void unmarshal(byte[] data) {
            eventType = ByteBuffer.wrap(data).getInt();
        }
    }

    public static class ProtoEvtLoginRes extends ProtoEventBase {
        public int res;
        public int uClientIp;
        public int uClientIsp;
        public int uClientAreaType;
        public long uid;

        public ProtoEvtLoginRes() {
            eventType = EVENT_LOGIN_RES;
        }

        public byte[] marshal() {
            return ByteBuffer.allocate(28).putInt(eventType).putInt(res).putInt(uClientIp).putInt(uClientIsp)
                    .putInt(uClientAreaType).putLong(uid).array();
        }

        @Override
        public void unmarshal(byte[] data) {
            ByteBuffer buf = ByteBuffer.wrap(data);
            eventType = buf.getInt();
            res = buf.getInt();
            uClientIp = buf.getInt();
            uClientIsp = buf.getInt();
            uClientAreaType = buf.getInt();
            uid = buf.getLong();
        }
    }
}
