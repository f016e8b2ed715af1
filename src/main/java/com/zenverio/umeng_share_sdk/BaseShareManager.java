/*
 * Declares an empty public class with no members or behavior.
 */
package com.zenverio.umeng_share_sdk;

public class BaseShareManager {
}
