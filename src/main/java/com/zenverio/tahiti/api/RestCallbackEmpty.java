package com.zenverio.tahiti.api;

/**
 * For calls whose reply nobody reads.
 */
public class RestCallbackEmpty extends RestCallback<Object> {
}
