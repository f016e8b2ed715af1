package com.zenverio.tahiti.model;

/**
 * An item of a play history: when it was last played, in ms.
 */
public class TimeModel {
    public long playTime;
}
