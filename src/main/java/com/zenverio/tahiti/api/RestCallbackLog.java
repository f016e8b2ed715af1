package com.zenverio.tahiti.api;

/**
 * Callback of the log host: the user is never shown a tip for it.
 */
public abstract class RestCallbackLog<T> extends RestCallbackNoTip<T> {
}
