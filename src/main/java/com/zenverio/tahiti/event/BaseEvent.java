/*
 * Empty base class that every event type in this package extends.
 */
package com.zenverio.tahiti.event;

public class BaseEvent {
}
