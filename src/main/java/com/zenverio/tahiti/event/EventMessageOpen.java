/*
 * Event wrapping a PushData payload, handed in at construction and exposed as a public field.
 */
package com.zenverio.tahiti.event;

import com.zenverio.tahiti.api.utils.model.PushData;

public class EventMessageOpen extends BaseEvent {
    public PushData pushData;
    public EventMessageOpen(PushData pushData) {
        this.pushData = pushData;
    }
}
