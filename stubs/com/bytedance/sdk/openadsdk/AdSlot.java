package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: it serves
 * plain placeholder ads on this machine, with no network and no files.
 */
public class AdSlot {

    int imageWidth, imageHeight, expressWidth, expressHeight;
    int adCount = 1;

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        /**
         * The code id is dropped here, while the real SDK serves the ad of the slot that this id
         * names.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            mSlot.adCount = count;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mSlot.imageWidth = width;
            mSlot.imageHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(int width, int height) {
            mSlot.expressWidth = width;
            mSlot.expressHeight = height;
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
