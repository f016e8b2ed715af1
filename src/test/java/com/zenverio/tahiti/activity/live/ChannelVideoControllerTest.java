/*
 * Wires ChannelVideoController to the shared YCMedia engine through a main-looper handler. The
 * handler forwards messages whose what is 102 to the controller as stream notices. The test logs
 * in with stream 77, which must link the teacher view and show the group. An arrival notice for
 * stream 77 with 78 must keep that link. A logout must unlink it and hide the group.
 */
package com.zenverio.tahiti.activity.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.ycsignal.outlet.IProtoMgr;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.YCVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelVideoControllerTest {

    /**
     * Kept so tearDown can unregister it; YCMedia.getInstance() is shared and outlives the test.
     */
    private Handler handler;

    @After
    public void tearDown() {
        YCMedia.getInstance().removeMsgHandler(handler);
    }

    @Test
    public void teacherStreamIsLinkedOnLoginAndUnlinkedOnLogout() {
        Application app = RuntimeEnvironment.getApplication();
        YCVideoView teacher = new YCVideoView(app, null);
        View group = new FrameLayout(app);
        // The second argument is passed as null; only the teacher view and the group are checked.
        final ChannelVideoController controller = new ChannelVideoController(teacher, null, group);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only messages whose what is 102 reach the controller, with the message's object
                // cast to VideoStreamInfo.
                if (msg.what == 102) {
                    controller.onVideoStreamInfoNotify((YCMessage.VideoStreamInfo) msg.obj);
                }
            }
        };
        YCMedia.getInstance().init(app, IProtoMgr.instance(), "");
        // The handler is added after init, and it must be in place before the login below for the
        // notice to reach the controller.
        YCMedia.getInstance().addMsgHandler(handler);

        // The second login argument, 77, is the stream id the teacher view must link to after the
        // looper runs.
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogin(1, 77, 5, 0, 0, 0, new byte[]{1}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(77, teacher.getLinkedStreamId());
        assertEquals(View.VISIBLE, group.getVisibility());

        // Called directly, without the handler; the notice carries 77 and 78, and the link must
        // stay on 77.
        controller.onVideoStreamInfoNotify(new YCMessage.VideoStreamInfo(YCMessage.VideoStreamInfo.ARRIVE, 77, 78));
        assertEquals(77, teacher.getLinkedStreamId());

        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogout());
        shadowOf(Looper.getMainLooper()).idle();
        // Zero is the unlinked value after logout, and the group is then set INVISIBLE rather than
        // GONE.
        assertEquals(0, teacher.getLinkedStreamId());
        assertEquals(View.INVISIBLE, group.getVisibility());
    }
}
