// Stand-in for the live signalling service (a server the app logs in to): it answers a login
// request with a login-result event to its watchers, in the format of com.zalsaza.live.yyproto.
package com.ycsignal.outlet;

import android.content.Context;
import android.os.Message;

import com.hjc.SDKParam.SDKParam;
import com.ycsignal.base.YYHandler;
import com.zalsaza.live.yyproto.ProtoEvent;
import com.zalsaza.live.yyproto.ProtoReq;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IProtoMgr {

    private static final int RES_OK = 200;
    private static final int RES_UNAUTHORIZED = 401;

    private static final IProtoMgr sInstance = new IProtoMgr();

    private final List<YYHandler> mWatchers = new CopyOnWriteArrayList<YYHandler>();
    private SDKParam.AppInfo mAppInfo;

    public static IProtoMgr instance() {
        return sInstance;
    }

    public void init(Context context, SDKParam.AppInfo appInfo, Object reserved) {
        mAppInfo = appInfo;
    }

    public void addHandlerWatcher(YYHandler handler) {
        if (!mWatchers.contains(handler)) {
            mWatchers.add(handler);
        }
    }

    public void removeHandlerWatcher(YYHandler handler) {
        mWatchers.remove(handler);
    }

    /**
     * @return 0 when the request was taken, -1 before init or for an unknown request
     */
    public int sendRequest(byte[] data) {
        ProtoReq.ProtoReqBase base = new ProtoReq.ProtoReqBase();
        base.unmarshal(data);
        if (mAppInfo == null) {
            return -1;
        }
        switch (base.uri) {
            case ProtoReq.URI_LOGIN_BY_UID:
                ProtoReq.LoginByUidReq req = new ProtoReq.LoginByUidReq();
                req.unmarshal(data);
                ProtoEvent.ProtoEvtLoginRes res = new ProtoEvent.ProtoEvtLoginRes();
                res.res = req.token.trim().isEmpty() ? RES_UNAUTHORIZED : RES_OK;
                if (res.res == RES_OK) {
                    res.uid = req.uid;
                    res.uClientIp = ByteBuffer.wrap(InetAddress.getLoopbackAddress().getAddress()).getInt();
                }
                byte[] event = res.marshal();
                for (YYHandler watcher : mWatchers) {
                    Message.obtain(watcher, ProtoEvent.EVENT_LOGIN_RES, event).sendToTarget();
                }
                return 0;
            case ProtoReq.URI_LOGOUT:
                return 0;
            default:
                return -1;
        }
    }
}
