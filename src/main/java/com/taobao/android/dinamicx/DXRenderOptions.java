/*
 * Immutable per-render options built the same way as DXEngineConfig; build copies the builder's
 * width and height measure specs and user context into final fields.
 */
package com.taobao.android.dinamicx;

/**
 * 一次渲染的选项: 宽高的 measure spec 和业务上下文. 由 Builder 生成.
 */
public class DXRenderOptions {

    private final int widthSpec;
    private final int heightSpec;
    private final DXUserContext userContext;

    private DXRenderOptions(Builder builder) {
        this.widthSpec = builder.widthSpec;
        this.heightSpec = builder.heightSpec;
        // The user context is stored by reference, so later changes to that object show through
        // the options.
        this.userContext = builder.userContext;
    }

    public int getWidthSpec() {
        return widthSpec;
    }

    public int getHeightSpec() {
        return heightSpec;
    }

    public DXUserContext getUserContext() {
        return userContext;
    }

    public static class Builder {

        /**
         * Specs left unset stay 0, which as an Android MeasureSpec is mode UNSPECIFIED with size
         * 0.
         */
        private int widthSpec;
        private int heightSpec;
        private DXUserContext userContext;

        public Builder withWidthSpec(int widthSpec) {
            this.widthSpec = widthSpec;
            return this;
        }

        public Builder withHeightSpec(int heightSpec) {
            this.heightSpec = heightSpec;
            return this;
        }

        public Builder withUserContext(DXUserContext userContext) {
            this.userContext = userContext;
            return this;
        }

        public DXRenderOptions build() {
            return new DXRenderOptions(this);
        }
    }
}
