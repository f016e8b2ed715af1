/*
 * Drives a connected keyboard through MidiDeviceManager: each setter builds a SysEx message with
 * MidiProtocolUtils, sends it and, once a settings reply has been parsed, copies the new value
 * into the shared static INFO. INFO stays null until queryKeyboardSettingInfo's callback parses a
 * reply, which also sets defaultInstrument, so that query has to run first for any state to be
 * kept. Key lights are addressed by a 0-based key index that is shifted by TONE_A0 into a note
 * number. The tone-mode methods combine layer messages, clear the lights and redraw the split
 * point from INFO.
 */
package com.zenverio.tahiti.util;

import android.content.Context;
import android.widget.Toast;

import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.track.DeviceUtils;
import com.zenverio.tahiti.widget.tone.ToneParser;
import com.soltevo.musiccore.MidiDeviceManager;

import java.util.Arrays;
import java.util.List;

public final class MidiUtils {

    /**
     * Values for setAutoShutdownTime, matching the protocol codes 00 for off, 01 for half an hour
     * and 02 for one hour.
     */
    public static final byte AUTO_SHUTDOWN_NEVER = 0;
    public static final byte AUTO_SHUTDOWN_THIRTY_MINUTES = 1;
    public static final byte AUTO_SHUTDOWN_ONE_HOUR = 2;

    /**
     * Instrument that resetMusicTone puts on all three layers; it is set only as a side effect of
     * parsing a settings reply, so it is null before one arrives.
     */
    public static ToneParser.Instrument defaultInstrument;

    /**
     * Last known keyboard state, shared by every setter; null until a settings reply is parsed,
     * and each setter checks for null, so before that the setters only send.
     */
    public static KeyboardSettingInfo INFO;

    /**
     * Every built message goes out through here; its bytes are command, subcommand, data and a
     * closing 0xF7, because MidiProtocolUtils adds an empty head. For example setChorusDepth(64)
     * sends 07 02 40 F7.
     */
    private static void sendMidiInstruction(byte[] instruction) {
        MidiDeviceManager.getInstance().sendMidiSysEx(instruction);
    }

    private static void debugInstruction(byte[] instruction) {
        Toast.makeText(App.context, "send midi instruction,bytes" + Utils.bytesToHexString(instruction), Toast
                .LENGTH_LONG)
                .show();
    }

    public static void open() {
        MidiDeviceManager.getInstance().open();
    }

    public static void connect() {
        MidiDeviceManager.getInstance().connectDevice();
    }

    /**
     * note is a 0-based key index; adding TONE_A0 (21) gives the note number, so index 0 lights
     * note 21 and index 87 lights note 108 (TONE_C8). The last argument picks the colour: 1 here,
     * 2 in sendLightBlueOn, 0 for off.
     */
    public static void sendLightRedOn(int note) {
        MidiDeviceManager.getInstance().sendMidiLight(note + MidiProtocolUtils.TONE_A0, 1);
    }

    public static void sendLightBlueOn(int note) {
        MidiDeviceManager.getInstance().sendMidiLight(note + MidiProtocolUtils.TONE_A0, 2);
    }

    public static void turnLightOff(int note) {
        MidiDeviceManager.getInstance().sendMidiLight(note + MidiProtocolUtils.TONE_A0, 0);
    }

    public static void turnAllLightOff() {
        MidiDeviceManager.getInstance().turnOffAllLights();
    }

    /**
     * Walks indexes 0 through 87, the 88 keys from note 21 to note 108, sending colour 2, the same
     * colour as sendLightBlueOn.
     */
    public static void turnAllLightOn() {
        for (int i = 0; i != 88; ++i) {
            MidiDeviceManager.getInstance().sendMidiLight(i + MidiProtocolUtils.TONE_A0, 2);
        }
    }

    /**
     * The code sent is the inverse of the flag: true sends 00, which the protocol marks as mute,
     * and false sends 01; INFO.keyboardMute keeps the flag itself.
     */
    public static void enableKeyboardSilentMode(boolean enable) {
        byte value = (byte) (enable ? 0x0 : 0x1);
        byte[] instructions = MidiProtocolUtils.combineEnableKeyboardSilentModeInstruction(value);
        sendMidiInstruction(instructions);
        if (INFO != null) {
            INFO.keyboardMute = enable;
        }
    }

    /**
     * Only the right-hand main layer stays on; the two disables go out before the enable, then all
     * lights are cleared because this mode has no split point to show.
     */
    public static void enableSingleToneSetting() {
        disableToneLayerRightHand2();
        disableToneLayerLeftHand();
        enableToneLayerRightHand1();
        turnAllLightOff();
    }

    /**
     * Right-hand main plus left-hand layers. Lights are cleared first so only the split markers
     * remain; INFO.dividePoint holds a note number, so subtracting TONE_A0 gives a key index, e.g.
     * 60 gives index 39, lighting note 60 blue and note 61 red. Without INFO no split lights are
     * drawn.
     */
    public static void enableDivideToneSetting() {
        disableToneLayerRightHand2();
        enableToneLayerRightHand1();
        enableToneLayerLeftHand();
        turnAllLightOff();
        if (INFO != null) {
            MidiUtils.sendDividePointLightsOn(INFO.dividePoint - MidiProtocolUtils.TONE_A0);
        }
    }

    /**
     * Both right-hand layers sound together and the left-hand layer is off, so no split lights are
     * drawn.
     */
    public static void enableCascadingToneSetting() {
        disableToneLayerLeftHand();
        enableToneLayerRightHand1();
        enableToneLayerRightHand2();
        turnAllLightOff();
    }

    /**
     * All three layers on; the split lights are redrawn from INFO the same way as in
     * enableDivideToneSetting.
     */
    public static void enableDivideCascadingToneSetting() {
        enableToneLayerRightHand1();
        enableToneLayerRightHand2();
        enableToneLayerLeftHand();
        turnAllLightOff();
        if (INFO != null) {
            MidiUtils.sendDividePointLightsOn(INFO.dividePoint - MidiProtocolUtils.TONE_A0);
        }
    }

    /**
     * Marks the split with the key at point in blue and the next key up in red; point is a 0-based
     * key index.
     */
    private static void sendDividePointLightsOn(int point) {
        sendLightBlueOn(point);
        sendLightRedOn(point + 1);
    }

    /**
     * point is offset by two separate bases: DeviceUtils.basicLightIndex for the light index, and
     * DeviceUtils.basicToneValue for the note that is sent and stored in INFO.dividePoint. The
     * (byte) cast keeps only the low 8 bits of the note.
     */
    public static void setKeyboardDividePoint(int point) {
        MidiUtils.sendDividePointLightsOn(DeviceUtils.basicLightIndex + point);

        int note = point + DeviceUtils.basicToneValue;
        byte[] instruction = MidiProtocolUtils.combineKeyboardDividePointSettingInstruction((byte) note);
        sendMidiInstruction(instruction);
        if (INFO != null) {
            INFO.dividePoint = note;
        }
    }

    /**
     * Falls back to single-tone mode and, once a reply has set defaultInstrument, puts that
     * instrument on all three layers.
     */
    public static void resetMusicTone() {
        MidiUtils.enableSingleToneSetting();
        if (defaultInstrument != null) {
            setMajorLayerTone(defaultInstrument);
            setMajorCascadingLayerTone(defaultInstrument);
            setMinorLayerTone(defaultInstrument);
        }
    }

    /**
     * Records the layer as on (1) in INFO, the same 0/1 form that parseKeyboardSettingInfo reads
     * from the reply.
     */
    private static void enableToneLayerRightHand1() {
        enableToneLayerInternal(new byte[]{0x00, 0x01});
        if (INFO != null) {
            INFO.majorLayerEnable = 1;
        }
    }

    private static void enableToneLayerRightHand2() {
        enableToneLayerInternal(new byte[]{0x01, 0x01});
        if (INFO != null) {
            INFO.majorCascadingLayerEnable = 1;
        }
    }

    private static void enableToneLayerLeftHand() {
        enableToneLayerInternal(new byte[]{});
        if (INFO != null) {
            INFO.minorLayerEnable = 1;
        }
    }

    private static void enableToneLayerInternal(byte[] data) {
        byte[] instruction = MidiProtocolUtils.combineToneSettingsInstruction(data);
        sendMidiInstruction(instruction);
    }

    private static void disableToneLayerRightHand2() {
        byte[] instruction = MidiProtocolUtils.combineToneSettingsInstruction(new byte[]{});
        sendMidiInstruction(instruction);
    }

    private static void disableToneLayerLeftHand() {
        byte[] instruction = MidiProtocolUtils.combineToneSettingsInstruction(new byte[]{});
        sendMidiInstruction(instruction);
    }

    public static void setMajorLayerTone(ToneParser.Instrument instrument) {
        selectTone((byte) 0x00, instrument);
        if (INFO != null) {
            INFO.majorLayerInstrument = instrument;
        }
    }

    public static void setMajorCascadingLayerTone(ToneParser.Instrument instrument) {
        selectTone((byte) 0x01, instrument);
        if (INFO != null) {
            INFO.majorCascadingLayerInstrument = instrument;
        }
    }

    public static void setMinorLayerTone(ToneParser.Instrument instrument) {
        selectTone((byte) 0x02, instrument);
        if (INFO != null) {
            INFO.minorLayerInstrument = instrument;
        }
    }

    /**
     * Instrument fields are decimal strings; Byte.parseByte throws NumberFormatException for text
     * that is not a number or lies outside -128..127. The message carries handType, bank MSB, bank
     * LSB and program in that order.
     */
    private static void selectTone(byte handType, ToneParser.Instrument instrument) {
        byte bankMSB = Byte.parseByte(instrument.bankMsb);
        byte bankLSB = Byte.parseByte(instrument.bankLsb);
        byte prog = Byte.parseByte(instrument.prog);
        byte[] instruction = MidiProtocolUtils.combineToneSelectInstruction(handType, bankMSB, bankLSB, prog);
        sendMidiInstruction(instruction);
    }

    /**
     * Layer 00 is the right-hand main layer; the (byte) cast keeps the low 8 bits, so only 0~127
     * reaches the keyboard unchanged, while INFO stores the int exactly as given.
     */
    public static void setMajorLayerVolume(final int volume) {
        byte[] instruction = MidiProtocolUtils.combineToneLayerVolumeSettingInstruction((byte) 0x00, (byte) volume);
        sendMidiInstruction(instruction);
        if (INFO != null) {
            INFO.majorLayerVolume = volume;
        }
    }

    public static void setMajorCascadingLayerVolume(final int volume) {
        byte[] instruction = MidiProtocolUtils.combineToneLayerVolumeSettingInstruction((byte) 0x01, (byte) volume);
        sendMidiInstruction(instruction);
        if (INFO != null) {
            INFO.majorCascadingLayerVolume = volume;
        }
    }

    public static void setMinorLayerVolume(final int volume) {
        byte[] instruction = MidiProtocolUtils.combineToneLayerVolumeSettingInstruction((byte) 0x02, (byte) volume);
        sendMidiInstruction(instruction);
        if (INFO != null) {
            INFO.minorLayerVolume = volume;
        }
    }

    /**
     * INFO keeps the 0/1 byte that was sent rather than the boolean, matching how the reply is
     * parsed.
     */
    public static void enableDynamicsResponse(boolean enable) {
        byte value = (byte) (enable ? 0x01 : 0x00);
        byte[] instruction = MidiProtocolUtils.combineEnableDynamicsResponseInstruction(value);
        sendMidiInstruction(instruction);
        if (INFO != null) {
            INFO.dynamicsResponseEnable = value;
        }
    }

    public static void setDynamicsCurve(int type) {
        byte[] instruction = MidiProtocolUtils.combineDynamicsCurveSettingInstruction((byte) type);
        sendMidiInstruction(instruction);
        if (INFO != null) {
            INFO.dynamicsCurveType = type;
        }
    }

    public static void setDynamicsConstantValue(int value) {
        byte[] instruction = MidiProtocolUtils.combineDynamicsConstantValueSettingInstruction((byte) value);
        sendMidiInstruction(instruction);
        if (INFO != null) {
            INFO.dynamicsConstantValue = value;
        }
    }

    /**
     * This method and the chorus, reverb, rhythm and shutdown senders leave INFO untouched, since
     * KeyboardSettingInfo has no fields for them.
     */
    public static void enableSoundEffect(boolean enable) {
        byte value = (byte) (enable ? 0x01 : 0x00);
        byte[] instruction = MidiProtocolUtils.combineEnableSoundEffectSettingInstruction(value);
        sendMidiInstruction(instruction);
    }

    public static void setChorusType(int type) {
        byte[] instruction = MidiProtocolUtils.combineChorusTypeSettingInstruction((byte) type);
        sendMidiInstruction(instruction);
    }

    public static void setChorusDepth(int value) {
        byte[] instruction = MidiProtocolUtils.combineChorusDepthSettingInstruction((byte) value);
        sendMidiInstruction(instruction);
    }

    public static void setReverberationType(int type) {
        byte[] instruction = MidiProtocolUtils.combineReverberationTypeSettingInstruction((byte) type);
        sendMidiInstruction(instruction);
    }

    public static void setReverberationDepth(int value) {
        byte[] instruction = MidiProtocolUtils.combineReverberationDepthSettingInstruction((byte) value);
        sendMidiInstruction(instruction);
    }

    /**
     * value is a whole-tone shift from -6 to 6; a negative int becomes a two's-complement byte, so
     * -2 is sent as FE.
     */
    public static void setTransposition(int value) {
        byte[] instruction = MidiProtocolUtils.combineTranspositionSettingInstruction((byte) value);
        sendMidiInstruction(instruction);
        if (INFO != null) {
            INFO.transposition = value;
        }
    }

    /**
     * Rhythm messages use command 19: subcommand 00 carries the on/off flag, while 01 and 02 carry
     * no data, so sendStrongRhythm sends 19 01 F7.
     */
    public static void enableRhythm(boolean enable) {
        byte flag = (byte) (enable ? 0x01 : 0x00);
        byte[] instruction = MidiProtocolUtils.combineMidiSystemExclusiveInstruction((byte) 0x19, (byte) 0x00, new
                byte[]{flag});
        sendMidiInstruction(instruction);
    }

    public static void sendStrongRhythm() {
        byte[] instruction = MidiProtocolUtils.combineMidiSystemExclusiveInstruction((byte) 0x19, (byte) 0x01, new
                byte[]{});
        sendMidiInstruction(instruction);
    }

    public static void sendSoftRhythm() {
        byte[] instruction = MidiProtocolUtils.combineMidiSystemExclusiveInstruction((byte) 0x19, (byte) 0x02, new
                byte[]{});
        sendMidiInstruction(instruction);
    }

    public static void setAutoShutdownTime(byte type) {
        byte[] instruction = MidiProtocolUtils.combineAutoShutdownTimeInstruction(type);
        sendMidiInstruction(instruction);
    }

    /**
     * Sends the query first, then installs the reply callback. A reply counts only if it is longer
     * than 7 bytes, with 5D at index 5 and 01 at index 6; the bytes from index 7 on are parsed and
     * replace INFO as a whole. Any other message is ignored and INFO keeps its old value.
     */
    public static void queryKeyboardSettingInfo(final Context context) {
        byte[] instruction = MidiProtocolUtils.combineQueryKeyboardSettingInfoInstruction();
        sendMidiInstruction(instruction);
        MidiDeviceManager.getInstance().setMidiInstructionCallback(new MidiDeviceManager.MidiInstructionCallback() {
            @Override
            public void onMidiInstructionReceiver(byte[] systemExclusive) {
                if (systemExclusive.length > 7 && systemExclusive[5] == (byte) 0x5d && systemExclusive[6] == (byte)
                        0x1) {
                    byte[] instruction = Arrays.copyOfRange(systemExclusive, 7, systemExclusive.length);
                    INFO = parseKeyboardSettingInfo(context, instruction);
                }
            }
        });
    }

    /**
     * Reads a fixed layout: bytes 0-2 are layer enables, 3-5 layer volumes, 6-8, 9-11 and 12-14
     * the instrument bytes of each layer, 15 the split note, 16 the curve, 17 the response flag,
     * 18 the constant, 19 the transposition and 21 the mute flag. The payload needs at least 22
     * bytes, or an ArrayIndexOutOfBoundsException is thrown. Each & 0xff reads the byte as
     * unsigned, so 0x80 gives 128 rather than -128.
     */
    private static KeyboardSettingInfo parseKeyboardSettingInfo(Context context, byte[] instruction) {
        KeyboardSettingInfo info = new KeyboardSettingInfo();
        info.majorLayerEnable = instruction[0] & 0xff;
        info.majorCascadingLayerEnable = instruction[1] & 0xff;
        info.minorLayerEnable = instruction[2] & 0xff;

        info.majorLayerVolume = instruction[3] & 0xff;
        info.majorCascadingLayerVolume = instruction[4] & 0xff;
        info.minorLayerVolume = instruction[5] & 0xff;

        List<ToneParser.ToneCategory> categories = ToneParser.parse(context);

        // Each lookup passes the second byte of its triple first, then the first byte, then the
        // third, e.g. bytes 7, 6 and 8 for the main layer.
        info.majorLayerInstrument = ToneParser.findInstrument(categories,
                String.valueOf(instruction[7] & 0xff),
                String.valueOf(instruction[6] & 0xff),
                String.valueOf(instruction[8] & 0xff));

        info.majorCascadingLayerInstrument = ToneParser.findInstrument(categories,
                String.valueOf(instruction[10] & 0xff),
                String.valueOf(instruction[9] & 0xff),
                String.valueOf(instruction[11] & 0xff));

        info.minorLayerInstrument = ToneParser.findInstrument(categories,
                String.valueOf(instruction[13] & 0xff),
                String.valueOf(instruction[12] & 0xff),
                String.valueOf(instruction[14] & 0xff));

        info.dividePoint = instruction[15] & 0xff;

        info.dynamicsCurveType = instruction[16] & 0xff;

        info.dynamicsResponseEnable = instruction[17] & 0xff;

        info.dynamicsConstantValue = instruction[18] & 0xff;

        info.transposition = instruction[19] & 0xff;

        // Any nonzero byte counts as muted.
        info.keyboardMute = (instruction[21] & 0xff) != 0x0;

        // Each parsed reply reloads the tone list and sets defaultInstrument, which resetMusicTone
        // depends on.
        defaultInstrument = ToneParser.findInstrument(categories, "121", "0", "0");

        return info;
    }

    /**
     * Needs at least 10 bytes and fixed values at indexes 5 through 8; bytes 0-4 and 9 onward are
     * not checked.
     */
    public static boolean isPianoConnectSuccessfully(byte[] data) {
        return data.length >= 10
                && data[5] == 0x40
                && data[6] == 0x00
                && data[7] == 0x61
                && data[8] == 0x33;
    }

    /**
     * Mutable copy of the keyboard settings: built as a whole from a reply, then updated field by
     * field by the setters.
     */
    public static class KeyboardSettingInfo {

        public int majorLayerEnable;
        public int majorCascadingLayerEnable;
        public int minorLayerEnable;

        public int majorLayerVolume;
        public int majorCascadingLayerVolume;
        public int minorLayerVolume;

        public ToneParser.Instrument majorLayerInstrument;
        public ToneParser.Instrument majorCascadingLayerInstrument;
        public ToneParser.Instrument minorLayerInstrument;

        /**
         * Holds a note number, not a key index; the tone-mode methods subtract TONE_A0 before
         * lighting it.
         */
        public int dividePoint;

        public int dynamicsCurveType;
        public int dynamicsResponseEnable;
        public int dynamicsConstantValue;

        public int transposition;

        public boolean keyboardMute;

        @Override
        public String toString() {
            return "KeyboardSettingInfo{" +
                    "majorLayerEnable=" + majorLayerEnable +
                    ", majorCascadingLayerEnable=" + majorCascadingLayerEnable +
                    ", minorLayerEnable=" + minorLayerEnable +
                    ", majorLayerVolume=" + majorLayerVolume +
                    ", majorCascadingLayerVolume=" + majorCascadingLayerVolume +
                    ", minorLayerVolume=" + minorLayerVolume +
                    ", majorLayerInstrument=" + majorLayerInstrument +
                    ", majorCascadingLayerInstrument=" + majorCascadingLayerInstrument +
                    ", minorLayerInstrument=" + minorLayerInstrument +
                    ", dividePoint=" + dividePoint +
                    ", dynamicsCurveType=" + dynamicsCurveType +
                    ", dynamicsResponseEnable=" + dynamicsResponseEnable +
                    ", dynamicsConstantValue=" + dynamicsConstantValue +
                    ", transposition=" + transposition +
                    ", keyboardMute=" + keyboardMute +
                    '}';
        }
    }
}
