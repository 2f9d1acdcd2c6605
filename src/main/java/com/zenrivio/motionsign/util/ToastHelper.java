/*
 * Shows a message in a short Toast; it must be called on a thread with a Looper.
 */
package com.zenrivio.motionsign.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具
 */
public class ToastHelper {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
