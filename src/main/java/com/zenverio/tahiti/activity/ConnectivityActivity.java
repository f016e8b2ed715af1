/*
 * Shows a connection-status icon over the activity's frame layout and keeps it in step with the
 * MIDI device manager. The icon is created in onCreate before the activity registers with
 * EventUtils, and it is unregistered in onDestroy. Its checked state is set from
 * MidiDeviceManager.isConnected() at startup and then from each EventConnect passed to
 * onEventMainThread. Tapping it reconnects when connected, or reopens the manager and checks back
 * later when not.
 */
package com.zenverio.tahiti.activity;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.zenverio.mylibrary.widget.IncrementTimer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.enu.LogType;
import com.zenverio.tahiti.event.EventConnect;
import com.zenverio.tahiti.util.EventUtils;
import com.zenverio.tahiti.util.LogManager;
import com.zenverio.tahiti.util.Utils;
import com.zenverio.tahiti.widget.CheckableImageView;
import com.soltevo.musiccore.MidiDeviceManager;

public class ConnectivityActivity extends AppActivity {
    private CheckableImageView mConnectDiagnoseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view must exist before registering, since onEventMainThread writes to
        // mConnectDiagnoseView as soon as an event arrives.
        addConnectDiagnoseView();

        EventUtils.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventUtils.getInstance().unregister(this);
    }

    private void addConnectDiagnoseView() {
        mConnectDiagnoseView = new CheckableImageView(this);
        mConnectDiagnoseView.setImageResource(R.drawable.selector_connect_diagnose_background);
        mConnectDiagnoseView.setFocusable(true);
        mConnectDiagnoseView.setBackgroundResource(R.drawable.selector_click_black_bg_transport);
        // This default is replaced a few lines down by the manager's real connection state.
        mConnectDiagnoseView.setChecked(false);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        // Places the icon just below the action bar: the action bar height plus 8dp converted to
        // pixels.
        lp.topMargin = (int) (Utils.getActionBarSize(this) + Utils.convertDpToPixel(8f, this));
        // Layout margins are in pixels, so this 20 is not scaled by screen density, unlike the 8dp
        // above.
        lp.leftMargin = 20;
        mFrameLayout.addView(mConnectDiagnoseView, lp);

        final MidiDeviceManager manager = MidiDeviceManager.getInstance();
        mConnectDiagnoseView.setChecked(manager.isConnected());

        mConnectDiagnoseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogManager.stat(LogType.score_click_connect_piano);
                Log.d("Connectivity", "onClick: called " + manager.isConnected());
                // The state is read again on each click rather than cached, so the branch follows
                // the current connection.
                if (manager.isConnected()) {
                    // Unchecks the icon at once, before the disconnect and reconnect calls, by
                    // calling the event handler directly with a false event.
                    onEventMainThread(new EventConnect(false));

                    manager.disconnectDevice();
                    manager.connectDevice();
                } else {
                    // When not connected, the manager is closed and reopened, and the user is told
                    // a connection attempt has started.
                    manager.close();
                    manager.open();

                    Utils.toastMessage(R.string.try_to_connect_piano);

                    // Report a timeout if still not connected when the timer ends
                    new IncrementTimer(1000, 10, new IncrementTimer.OnSimpleTickListener() {
                        @Override
                        public void onFinish() {
                            // Checked only once, when the timer ends; a connection made before
                            // then shows no timeout toast.
                            if (!manager.isConnected()) {
                                Utils.toastMessage(R.string.piano_connect_timeout);
                            }
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Subclasses that override this must call super, or the icon stops following connection
     * changes.
     */
    @CallSuper
    public void onEventMainThread(EventConnect event) {
        Log.d("Connectivity", "onEventMainThread: called " + event.connected);
        mConnectDiagnoseView.setChecked(event.connected);
    }

    /**
     * Lets subclasses reach the icon; it is null until onCreate has run.
     */
    protected final CheckableImageView getConnectDiagnoseView() {
        return mConnectDiagnoseView;
    }
}
