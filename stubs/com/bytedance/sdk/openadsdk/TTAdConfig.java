package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: it serves
 * plain placeholder ads on this machine, with no network and no files.
 */
public class TTAdConfig {

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        /**
         * Every setting is dropped and an empty config is built, unlike the real SDK's, which
         * keeps the app id.
         */
        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
