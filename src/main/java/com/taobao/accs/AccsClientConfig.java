/*
 * Fixed once built: the builder copies its app key and tag into a new config, and the config has
 * no setters.
 */
package com.taobao.accs;

/**
 * Settings of one push-channel client: the app key and the tag that names the client.
 */
public class AccsClientConfig {
    private String appKey;
    private String tag;

    public String getAppKey() {
        return appKey;
    }

    public String getTag() {
        return tag;
    }

    public static class Builder {
        private String appKey;
        private String tag;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Performs no checks and never throws here, so a missing key or tag yields a config with
         * null values.
         */
        public AccsClientConfig build() throws AccsException {
            AccsClientConfig config = new AccsClientConfig();
            config.appKey = appKey;
            config.tag = tag;
            return config;
        }
    }
}
