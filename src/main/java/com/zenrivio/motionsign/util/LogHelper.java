/*
 * Sends a message to android.util.Log at info, debug or error level, tagged with the given class's
 * simple name; a null class throws.
 */
package com.zenrivio.motionsign.util;

import android.util.Log;

/**
 * 日志工具，以类名作为 tag
 */
public class LogHelper {

    public static void i(Class<?> cls, String msg) {
        Log.i(cls.getSimpleName(), msg);
    }

    public static void d(Class<?> cls, String msg) {
        Log.d(cls.getSimpleName(), msg);
    }

    public static void e(Class<?> cls, String msg) {
        Log.e(cls.getSimpleName(), msg);
    }
}
