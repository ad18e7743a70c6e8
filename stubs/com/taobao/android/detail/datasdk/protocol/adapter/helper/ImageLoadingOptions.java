/* Stand-in for the detail SDK's image loading options (outside SDK): size, placeholder and failure images. */
package com.taobao.android.detail.datasdk.protocol.adapter.helper;

public class ImageLoadingOptions {
    public int width;
    public int height;
    public int imageResOnFail;
    public int imageResOnLoading;
    public boolean enableSharpen;

    public static class Builder {
        private final ImageLoadingOptions options = new ImageLoadingOptions();

        public Builder setWidth(int width) {
            options.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            options.height = height;
            return this;
        }

        public Builder setImageResOnFail(int resId) {
            options.imageResOnFail = resId;
            return this;
        }

        public Builder setImageResOnLoading(int resId) {
            options.imageResOnLoading = resId;
            return this;
        }

        public ImageLoadingOptions build() {
            return options;
        }
    }
}
