/* Stand-in for the image CDN's URL strategy settings (outside SDK): the options a caller gives for sizing and quality of an image URL. */
package com.taobao.tao.image;

import com.taobao.tao.util.TaobaoImageUrlStrategy;

public class ImageStrategyConfig {

    public enum SizeLimitType {
        WIDTH_LIMIT,
        HEIGHT_LIMIT,
        ALL_LIMIT
    }

    public final String name;
    public final int bizId;
    public final boolean skip;
    public final boolean sharpen;
    public final int finalWidth;
    public final int finalHeight;
    public final TaobaoImageUrlStrategy.ImageQuality finalImageQuality;
    public final SizeLimitType sizeLimitType;

    private ImageStrategyConfig(Builder builder) {
        name = builder.name;
        bizId = builder.bizId;
        skip = builder.skip;
        sharpen = builder.sharpen;
        finalWidth = builder.finalWidth;
        finalHeight = builder.finalHeight;
        finalImageQuality = builder.finalImageQuality;
        sizeLimitType = builder.sizeLimitType;
    }

    public static Builder newBuilderWithName(String name, int bizId) {
        return new Builder(name, bizId);
    }

    public static class Builder {
        private final String name;
        private final int bizId;
        private boolean skip;
        private boolean sharpen;
        private int finalWidth = -1;
        private int finalHeight = -1;
        private TaobaoImageUrlStrategy.ImageQuality finalImageQuality;
        private SizeLimitType sizeLimitType;

        Builder(String name, int bizId) {
            this.name = name;
            this.bizId = bizId;
        }

        /** Leaves the URL as it is. */
        public Builder skip(boolean skip) {
            this.skip = skip;
            return this;
        }

        public Builder enableSharpen(boolean sharpen) {
            this.sharpen = sharpen;
            return this;
        }

        public Builder setFinalWidth(int finalWidth) {
            this.finalWidth = finalWidth;
            return this;
        }

        public Builder setFinalHeight(int finalHeight) {
            this.finalHeight = finalHeight;
            return this;
        }

        public Builder setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality quality) {
            this.finalImageQuality = quality;
            return this;
        }

        public Builder setSizeLimitType(SizeLimitType sizeLimitType) {
            this.sizeLimitType = sizeLimitType;
            return this;
        }

        public ImageStrategyConfig build() {
            return new ImageStrategyConfig(this);
        }
    }
}
