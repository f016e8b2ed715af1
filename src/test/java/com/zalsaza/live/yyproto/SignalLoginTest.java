/*
 * Sends two login-by-uid requests through the IProtoMgr singleton and checks the login results
 * that reach a handler watcher once the main looper is idled.
 */
package com.zalsaza.live.yyproto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hjc.SDKParam.SDKParam;
import com.ycsignal.base.YYHandler;
import com.ycsignal.outlet.IProtoMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignalLoginTest {

    private final List<ProtoEvent.ProtoEvtLoginRes> results = new ArrayList<>();

    private final YYHandler watcher = new YYHandler() {
        // Handles message 1 only. Every event shares a base header, so the bytes are first read as
        // a base to check eventType and are read again in full only for login results.
        @YYHandler.MessageHandler(message = 1)
        public void onEvent(byte[] data) {
            ProtoEvent.ProtoEventBase base = new ProtoEvent.ProtoEventBase();
            base.unmarshal(data);
            if (base.eventType == ProtoEvent.EVENT_LOGIN_RES) {
                ProtoEvent.ProtoEvtLoginRes res = new ProtoEvent.ProtoEvtLoginRes();
                res.unmarshal(data);
                results.add(res);
            }
        }
    };

    @Before
    public void setUp() {
        // init comes before addHandlerWatcher, and tearDown removes the watcher so it stops
        // collecting after the test.
        IProtoMgr.instance().init(RuntimeEnvironment.getApplication(), new SDKParam.AppInfo(), null);
        IProtoMgr.instance().addHandlerWatcher(watcher);
    }

    @After
    public void tearDown() {
        IProtoMgr.instance().removeHandlerWatcher(watcher);
    }

    @Test
    public void loginByUidIsAnsweredWithALoginResult() {
        // Results arrive in send order. The first request is expected to succeed with 200 and echo
        // uid 42, and the one with an empty token to get 401; sendRequest itself returns 0.
        int sent = IProtoMgr.instance().sendRequest(new ProtoReq.LoginByUidReq(42, "0a ff ").getBytes());
        IProtoMgr.instance().sendRequest(new ProtoReq.LoginByUidReq(42, "").getBytes());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, sent);
        assertEquals(2, results.size());
        assertEquals(200, results.get(0).res);
        assertEquals(42, results.get(0).uid);
        assertEquals(401, results.get(1).res);
    }
}
