/*
 * Event carrying a single connected flag, set by the constructor.
 */
package com.zenverio.tahiti.event;

public class EventConnect  extends BaseEvent {
    public boolean connected;

    public EventConnect(boolean connected) {
        this.connected = connected;
    }

}
