package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: it serves
 * plain placeholder ads on this machine, with no network and no files.
 */
public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
