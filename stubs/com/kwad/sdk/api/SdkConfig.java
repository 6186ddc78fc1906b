package com.kwad.sdk.api;

/** Stand-in for the Kuaishou ad SDK's SdkConfig (not the real SDK): the values its builder was given. */
public class SdkConfig {
    final String appId;
    /**
     * This stub reads only appId, for KsAdSDK's record; the theme file, notification and debug
     * settings change nothing, unlike in the real SDK.
     */
    final String nightThemeStyleAssetsFileName;
    final boolean showNotification;
    final boolean debug;

    SdkConfig(Builder builder) {
        appId = builder.appId;
        nightThemeStyleAssetsFileName = builder.nightThemeStyleAssetsFileName;
        showNotification = builder.showNotification;
        debug = builder.debug;
    }

    public static class Builder {
        private String appId;
        private String nightThemeStyleAssetsFileName;
        private boolean showNotification;
        private boolean debug;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder nightThemeStyleAssetsFileName(String fileName) {
            this.nightThemeStyleAssetsFileName = fileName;
            return this;
        }

        public Builder showNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
