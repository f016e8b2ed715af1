/*
 * Checks that the device is taken as a piano with basic tone 21, and that settings sent to the
 * keyboard come back parsed into MidiUtils.INFO.
 */
package com.zenverio.tahiti.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenverio.tahiti.track.DeviceUtils;
import com.zenverio.tahiti.widget.tone.ToneParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MidiUtilsTest {

    @Test
    public void pianoSettingsReplyIsParsedIntoInfo() {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DeviceUtils.DEVICE_CLASS_PIANO, DeviceUtils.deviceClass);
        assertEquals(21, DeviceUtils.basicToneValue);

        MidiUtils.setMinorLayerVolume(80);
        MidiUtils.setTransposition(2);
        MidiUtils.setMajorLayerTone(new ToneParser.Instrument("121", "0", "40"));
        MidiUtils.enableKeyboardSilentMode(true);
        // INFO is cleared first, so the fields read below can only come from the new query.
        MidiUtils.INFO = null;
        MidiUtils.queryKeyboardSettingInfo(RuntimeEnvironment.getApplication());
        // Idling lets the settings reply be parsed before INFO is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(80, MidiUtils.INFO.minorLayerVolume);
        assertEquals(2, MidiUtils.INFO.transposition);
        assertTrue(MidiUtils.INFO.keyboardMute);
        // Tone 121/0/40 must parse to the instrument named "Violin".
        assertEquals("Violin", MidiUtils.INFO.majorLayerInstrument.englishName);
        assertEquals("Grand Piano", MidiUtils.defaultInstrument.englishName);
    }
}
