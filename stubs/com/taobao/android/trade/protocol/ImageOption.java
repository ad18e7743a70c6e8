/*
 * Stand-in for the trade protocol's ImageOption (outside SDK): how one image is to be loaded (size,
 * placeholders, scale type), built with ImageOptionBuilder.
 */
package com.taobao.android.trade.protocol;

import android.widget.ImageView;

public class ImageOption {
    public int bizId;
    public int width;
    public int height;
    public boolean isFixWidth;
    public boolean isFixHeight;
    public boolean isOriginalPic;
    public int loadingPlaceholderResId;
    public int failurePlaceholderResId;
    public ImageView.ScaleType successImageScaleType;

    public static class ImageOptionBuilder {
        private final ImageOption mOption = new ImageOption();

        public ImageOptionBuilder setBizId(int bizId) {
            mOption.bizId = bizId;
            return this;
        }

        public ImageOptionBuilder setWidth(int width) {
            mOption.width = width;
            return this;
        }

        public ImageOptionBuilder setHeight(int height) {
            mOption.height = height;
            return this;
        }

        public ImageOptionBuilder setIsFixWidth(boolean fixWidth) {
            mOption.isFixWidth = fixWidth;
            return this;
        }

        public ImageOptionBuilder setIsFixHeight(boolean fixHeight) {
            mOption.isFixHeight = fixHeight;
            return this;
        }

        public ImageOptionBuilder setIsOriginalPic(boolean originalPic) {
            mOption.isOriginalPic = originalPic;
            return this;
        }

        public ImageOptionBuilder setLoadingPlaceholderResId(int resId) {
            mOption.loadingPlaceholderResId = resId;
            return this;
        }

        public ImageOptionBuilder setFailurePlaceholderResId(int resId) {
            mOption.failurePlaceholderResId = resId;
            return this;
        }

        public ImageOptionBuilder setSuccessImageScaleType(ImageView.ScaleType scaleType) {
            mOption.successImageScaleType = scaleType;
            return this;
        }

        public ImageOption build() {
            return mOption;
        }
    }
}
