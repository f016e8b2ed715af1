/*
 * Device class codes, with a SparseArray built from all constants when the enum loads; fromValue
 * returns null for unlisted codes, e.g. 0x23, and 0x21 and 0x22 match the class constants in
 * DeviceUtils.
 */
package com.zenverio.tahiti.track;

import android.util.SparseArray;

public enum PianoType {
    PIANO_UNKNOWN(0x0),
    PIANO_CLASS_KEYBOARD(0x21),
    PIANO_CLASS_ELECTRIC(0x22);

    private int value;
    private static final SparseArray<PianoType> map = new SparseArray<>();

    static {
        for (PianoType ty : PianoType.values()) {
            map.put(ty.getValue(), ty);
        }
    }

    PianoType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static final PianoType fromValue(int value) {
        return map.get(value);
    }
}
