/*
 * Immutable settings made through the nested builder. Only the business type is required, passed
 * to the builder's constructor; every other field keeps its Java default (false, 0 or null) unless
 * its with method is called. Each with method returns the same builder for chaining, and build
 * copies the current values, so later builder changes do not affect a config already built.
 */
package com.taobao.android.dxcontainer;

import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreStateText;

/**
 * 容器引擎的配置: 业务命名空间, 是否开启 Root View 容器, 默认选中的 tab 和上拉加载各状态的提示文本.
 */
public class DXContainerEngineConfig {

    private final String bizType;
    private final boolean enableDXCRootView;
    private final int defaultSelectedTab;
    private final IDXContainerLoadMoreStateText loadMoreStateText;

    private DXContainerEngineConfig(Builder builder) {
        this.bizType = builder.bizType;
        this.enableDXCRootView = builder.enableDXCRootView;
        this.defaultSelectedTab = builder.defaultSelectedTab;
        this.loadMoreStateText = builder.loadMoreStateText;
    }

    public String getBizType() {
        return bizType;
    }

    public boolean isEnableDXCRootView() {
        return enableDXCRootView;
    }

    public int getDefaultSelectedTab() {
        return defaultSelectedTab;
    }

    public IDXContainerLoadMoreStateText getLoadMoreStateText() {
        return loadMoreStateText;
    }

    public static class Builder {
        private final String bizType;
        private boolean enableDXCRootView;
        private int defaultSelectedTab;
        private IDXContainerLoadMoreStateText loadMoreStateText;

        public Builder(String bizType) {
            this.bizType = bizType;
        }

        public Builder withEnableDXCRootView(boolean enable) {
            this.enableDXCRootView = enable;
            return this;
        }

        /**
         * No range check is done; the index is passed through as given.
         */
        public Builder withDefaultSelectedTab(int tab) {
            this.defaultSelectedTab = tab;
            return this;
        }

        public Builder withIDXCLoadMoreStateText(IDXContainerLoadMoreStateText text) {
            this.loadMoreStateText = text;
            return this;
        }

        /**
         * Each call makes a new config, so one builder can produce several configs.
         */
        public DXContainerEngineConfig build() {
            return new DXContainerEngineConfig(this);
        }
    }
}
