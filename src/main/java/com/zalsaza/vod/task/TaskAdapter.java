/*
 * Declares no methods, so subclasses still implement all of TaskListener.
 */
package com.zalsaza.vod.task;

public abstract class TaskAdapter implements TaskListener {
}
