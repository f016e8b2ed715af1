// Stand-in for the USB MIDI device manager (a device): a simulated piano, plugged in from the start,
// that can be attached and detached, keeps its settings, answers the identity and settings queries
// and calls the app's listener. Input forwarded to the score scene goes nowhere: no scene here.
package com.soltevo.musiccore;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;

import com.zenverio.tahiti.event.EventConnect;
import com.zenverio.tahiti.track.DeviceUtils;
import com.zenverio.tahiti.util.EventUtils;
import com.zenverio.tahiti.util.MidiUtils;

import java.util.Arrays;

public class MidiDeviceManager {

    public interface MidiDeviceListener {
        void onAttached(UsbDevice usbDevice);

        void onDetached(UsbDevice usbDevice);

        void onMidiNote(int cable, int note, int velocity);

        void onMidiSysEx(byte[] data);

        void onMidiContrChange(int cable, int channel, int function, int value);
    }

    public interface MidiInstructionCallback {
        void onMidiInstructionReceiver(byte[] systemExclusive);
    }

    private static final byte[] REPLY_HEAD = {(byte) 0xf0, 0, 0, 0, 0};
    private static final byte END = (byte) 0xf7;
    private static final byte[] IDENTITY = {0x00, 0x21, 0x00, 0x01, 0x05, 'P', 'i', 'a', 'n', 'o', 1, 0, 0, 1, 4, 0,
            1, 0, 0, 2, 0, 1, 6, 0, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0};

    private static MidiDeviceManager sInstance;

    public boolean cocosOn;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private MidiDeviceListener mListener;
    private MidiInstructionCallback mInstructionCallback;
    private boolean mOpen;
    private boolean mAttached = true;
    private boolean mConnected;
    private final byte[] mSettings = {1, 0, 0, 100, 100, 100, 0, 121, 0, 0, 121, 0, 0, 121, 0, 54, 0, 1, 64, 0, 0, 0};
    private final int[] mLights = new int[128];

    public static synchronized MidiDeviceManager getInstance() {
        if (sInstance == null) {
            sInstance = new MidiDeviceManager();
        }
        return sInstance;
    }

    /** Starts the manager afresh for the app process that calls it, closed and not connected. */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        mOpen = false;
        mConnected = false;
    }

    public void open() {
        mOpen = true;
        connectDevice();
    }

    public void close() {
        disconnectDevice();
        mOpen = false;
    }

    public void connectDevice() {
        if (mContext == null || !mOpen || !mAttached || mConnected) {
            return;
        }
        mConnected = true;
        if (mListener != null) {
            mListener.onAttached(null);
        }
        EventUtils.getInstance().post(new EventConnect(true));
        reply((byte) 0x01, (byte) 0x00, IDENTITY);
        MidiUtils.queryKeyboardSettingInfo(mContext);
    }

    public void disconnectDevice() {
        if (!mConnected) {
            return;
        }
        mConnected = false;
        if (mListener != null) {
            mListener.onDetached(null);
        }
        EventUtils.getInstance().post(new EventConnect(false));
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** Plugs the simulated piano in. */
    public void attach() {
        mAttached = true;
        connectDevice();
    }

    /** Unplugs the simulated piano. */
    public void detach() {
        disconnectDevice();
        mAttached = false;
    }

    public void setMidiDeviceListener(MidiDeviceListener listener) {
        mListener = listener;
    }

    public void setMidiInstructionCallback(MidiInstructionCallback callback) {
        mInstructionCallback = callback;
    }

    public void onAttached() {
    }

    public void onDetached() {
    }

    public void onMidiNote(int cable, int note, int velocity) {
    }

    public void onMidiSysEx(byte[] data) {
    }

    public void onMidiContrChange(int cable, int channel, int function, int value) {
    }

    public void sendMidiLight(int midiNote, int color) {
        if (mConnected && midiNote >= 0 && midiNote < mLights.length) {
            mLights[midiNote] = color;
        }
    }

    public void turnOffAllLights() {
        if (mConnected) {
            Arrays.fill(mLights, 0);
        }
    }

    /**
     * The piano reads an instruction as command, sub-command, data and 0xf7 (after a header when
     * one leads with 0xf0); it keeps the settings and answers a settings query.
     */
    public void sendMidiSysEx(byte[] instruction) {
        int start = instruction.length > 0 && instruction[0] == (byte) 0xf0 ? REPLY_HEAD.length : 0;
        if (!mConnected || instruction.length < start + 3) {
            return;
        }
        int command = instruction[start];
        int sub = instruction[start + 1];
        byte[] data = Arrays.copyOfRange(instruction, start + 2, instruction.length - 1);
        if (command == 0x1d && sub == 0x01) {
            reply((byte) 0x1d, (byte) 0x01, mSettings.clone());
        } else if (command == 0x06 && sub == 0x00 && data.length == 2 && data[0] >= 0 && data[0] < 3) {
            mSettings[data[0]] = data[1];
        } else if (command == 0x06 && sub == 0x01 && data.length == 4 && data[0] >= 0 && data[0] < 3) {
            mSettings[6 + 3 * data[0]] = data[2];
            mSettings[7 + 3 * data[0]] = data[1];
            mSettings[8 + 3 * data[0]] = data[3];
        } else if (command == 0x09 && sub == 0x00 && data.length == 2 && data[0] >= 0 && data[0] < 3) {
            mSettings[3 + data[0]] = data[1];
        } else if (command == 0x08 && sub >= 0 && sub <= 4 && data.length == 1) {
            mSettings[15 + sub] = data[0];
        } else if (command == 0x15 && sub == 0x00 && data.length == 1) {
            mSettings[20] = data[0];
        } else if (command == 0x17 && sub == 0x00 && data.length == 1) {
            mSettings[21] = (byte) (data[0] == 0 ? 1 : 0);
        }
    }

    private void reply(byte command, byte sub, byte[] data) {
        final byte[] sysEx = new byte[REPLY_HEAD.length + data.length + 3];
        System.arraycopy(REPLY_HEAD, 0, sysEx, 0, REPLY_HEAD.length);
        sysEx[REPLY_HEAD.length] = (byte) (command | 0x40);
        sysEx[REPLY_HEAD.length + 1] = sub;
        System.arraycopy(data, 0, sysEx, REPLY_HEAD.length + 2, data.length);
        sysEx[sysEx.length - 1] = END;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mConnected) {
                    return;
                }
                if (sysEx[REPLY_HEAD.length] == 0x41) {
                    DeviceUtils.parseDeviceInfo(mContext, sysEx);
                }
                if (mListener != null) {
                    mListener.onMidiSysEx(sysEx);
                }
                if (mInstructionCallback != null) {
                    mInstructionCallback.onMidiInstructionReceiver(sysEx);
                }
            }
        });
    }
}
