// Stand-in for the live signalling SDK's handler: a main-thread Handler that hands each message's
// bytes to the subclass method annotated with the message's number.
package com.ycsignal.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;

public class YYHandler extends Handler {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MessageHandler {
        int message();
    }

    public YYHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        for (Method m : getClass().getMethods()) {
            MessageHandler h = m.getAnnotation(MessageHandler.class);
            if (h != null && h.message() == msg.what) {
                try {
                    m.setAccessible(true);
                    m.invoke(this, msg.obj);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
