/*
 * Immutable engine configuration: the Builder takes the required biz type in its constructor and
 * the other three values through chainable setters, and build copies them into final fields, so
 * changing the builder afterwards does not alter a config already built.
 */
package com.taobao.android.dinamicx;

/**
 * 模板引擎的配置: 业务类型, 降级方式, 图片的业务类型和业务 id. 由 Builder 生成.
 */
public class DXEngineConfig {

    private final String bizType;
    private final int downgradeType;
    private final String imageBizType;
    private final int imageBizId;

    private DXEngineConfig(Builder builder) {
        this.bizType = builder.bizType;
        this.downgradeType = builder.downgradeType;
        this.imageBizType = builder.imageBizType;
        this.imageBizId = builder.imageBizId;
    }

    public String getBizType() {
        return bizType;
    }

    public int getDowngradeType() {
        return downgradeType;
    }

    public String getImageBizType() {
        return imageBizType;
    }

    public int getImageBizId() {
        return imageBizId;
    }

    public static class Builder {

        private final String bizType;
        /**
         * Values never set keep Java defaults: 0 for the downgrade type and image biz id, null for
         * the image biz type.
         */
        private int downgradeType;
        private String imageBizType;
        private int imageBizId;

        public Builder(String bizType) {
            this.bizType = bizType;
        }

        public Builder withDowngradeType(int downgradeType) {
            this.downgradeType = downgradeType;
            return this;
        }

        public Builder withImageBizType(String imageBizType) {
            this.imageBizType = imageBizType;
            return this;
        }

        public Builder withImageBizId(int imageBizId) {
            this.imageBizId = imageBizId;
            return this;
        }

        /**
         * Each call makes a new config, so one builder can produce several, each with the
         * builder's values at that moment.
         */
        public DXEngineConfig build() {
            return new DXEngineConfig(this);
        }
    }
}
