/* Stand-in for the picture publisher's options (outside SDK): single or multiple pick, how many, crop, compress and
 * thumbnail (with its size). */
package com.taobao.interact.publish.service;

/**
 * The options are stored, but there is no getter and PublishClient ignores its config, so in this
 * stub none of them changes what a pick returns.
 */
public class PublishConfig {

    private boolean multiable;
    private int maxMultiCount;
    private boolean requestCrop;
    private boolean requestCompress;
    private boolean requestThumbnail;
    private BitmapSize thumbSize;

    public static class Builder {

        private final PublishConfig config = new PublishConfig();

        public Builder setMultiable(boolean multiable) {
            config.multiable = multiable;
            return this;
        }

        public Builder setMaxMultiCount(int maxMultiCount) {
            config.maxMultiCount = maxMultiCount;
            return this;
        }

        public Builder setRequestCrop(boolean requestCrop) {
            config.requestCrop = requestCrop;
            return this;
        }

        public Builder setRequestCompress(boolean requestCompress) {
            config.requestCompress = requestCompress;
            return this;
        }

        public Builder setRequestThumbnail(boolean requestThumbnail) {
            config.requestThumbnail = requestThumbnail;
            return this;
        }

        public Builder setThumbSize(BitmapSize thumbSize) {
            config.thumbSize = thumbSize;
            return this;
        }

        public PublishConfig build() {
            return config;
        }
    }
}
