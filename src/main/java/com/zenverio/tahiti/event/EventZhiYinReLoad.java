/*
 * Event with an optional url; the no-argument constructor leaves it null.
 */
package com.zenverio.tahiti.event;

public class EventZhiYinReLoad extends BaseEvent {

    public String url;

    public EventZhiYinReLoad(String url) {
        this.url = url;
    }

    public EventZhiYinReLoad() {
    }

}
