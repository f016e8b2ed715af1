/*
 * Event carrying a count, held in mDotCount and set at construction.
 */
package com.zenverio.tahiti.event;

public class EventDotChange  extends BaseEvent{

    public int mDotCount;

    public EventDotChange(int count) {
        mDotCount = count;
    }
}
