package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: it serves
 * plain placeholder ads on this machine, with no network and no files.
 */
public class TTAdManager {

    /**
     * The stand-in needs no permission, so there is nothing to ask.
     */
    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
