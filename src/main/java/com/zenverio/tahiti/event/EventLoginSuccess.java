/*
 * Marker event with no data; subscribers react to its type alone.
 */
package com.zenverio.tahiti.event;

public class EventLoginSuccess extends BaseEvent {
}
