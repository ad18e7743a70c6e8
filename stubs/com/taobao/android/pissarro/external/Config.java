/* Stand-in for the image editor SDK's options (outside SDK): the picker and editor settings callers build. */
package com.taobao.android.pissarro.external;

import java.io.Serializable;

public class Config implements Serializable {

    private boolean multiple;
    private int maxSelectCount = 1;
    private AspectRatio aspectRatio;
    private int definitionMode;
    private boolean enableClip;
    private boolean enableFilter;
    private boolean enableGraffiti;
    private boolean enableMosaic;
    private boolean enablePosture;
    private boolean enableSticker;

    public boolean isMultiple() {
        return multiple;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public int getDefinitionMode() {
        return definitionMode;
    }

    public boolean isEnableClip() {
        return enableClip;
    }

    public boolean isEnableFilter() {
        return enableFilter;
    }

    public boolean isEnableGraffiti() {
        return enableGraffiti;
    }

    public boolean isEnableMosaic() {
        return enableMosaic;
    }

    public boolean isEnablePosture() {
        return enablePosture;
    }

    public boolean isEnableSticker() {
        return enableSticker;
    }

    public static class Builder {
        private final Config config = new Config();

        public Builder setMultiple(boolean multiple) {
            config.multiple = multiple;
            return this;
        }

        public Builder setMaxSelectCount(int maxSelectCount) {
            config.maxSelectCount = maxSelectCount;
            return this;
        }

        public Builder setAspectRatio(AspectRatio aspectRatio) {
            config.aspectRatio = aspectRatio;
            return this;
        }

        public Builder setDefinitionMode(int definitionMode) {
            config.definitionMode = definitionMode;
            return this;
        }

        public Builder setEnableClip(boolean enable) {
            config.enableClip = enable;
            return this;
        }

        public Builder setEnableFilter(boolean enable) {
            config.enableFilter = enable;
            return this;
        }

        public Builder setEnableGraffiti(boolean enable) {
            config.enableGraffiti = enable;
            return this;
        }

        public Builder setEnableMosaic(boolean enable) {
            config.enableMosaic = enable;
            return this;
        }

        public Builder setEnablePosture(boolean enable) {
            config.enablePosture = enable;
            return this;
        }

        public Builder setEnableSticker(boolean enable) {
            config.enableSticker = enable;
            return this;
        }

        public Config build() {
            return config;
        }
    }
}
