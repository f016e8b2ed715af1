/*
 * Maps the numeric goto codes carried by push payloads to target pages; parse looks the code up in
 * a table filled once when the enum loads and returns null for an unlisted code such as 7.
 */
package com.zenverio.tahiti.push;

import android.util.SparseArray;

public enum GotoPage {
    Debug(1),
    Message(2),
    Course(3),
    Post(4),
    AlertCourse(5),
    Homework(6)
    , LocalPush(110), WorkVerifing(111),
    TestForUnsupported(999)
    ;

    private static final SparseArray<GotoPage> map = new SparseArray<>();
    static {
        for (GotoPage e : values())
            map.put(e.value, e);
    }

    public static final GotoPage parse(int type){
        return map.get(type);
    }
    public int value;

    private GotoPage(int value) {
        this.value = value;
    }



}
