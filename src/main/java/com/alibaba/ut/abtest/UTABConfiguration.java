/*
 * Holds the ABTest settings: environment, how experiment data is fetched (Pull by default), and
 * the multi-process and debug flags. Builder fills one instance through chained setters, and
 * create() supplies Product when no environment was given. The fields are public, so they can also
 * be changed directly after building.
 */
package com.alibaba.ut.abtest;

/**
 * 用于定义ABTest Core SDK的一些配置
 */
public class UTABConfiguration {

    /**
     * 环境
     */
    public UTABEnvironment environment;

    /**
     * 获取试验信息的方式
     */
    public UTABMethod method = UTABMethod.Pull;

    /**
     * 是否是多进程模式
     */
    public boolean multiProcessEnable;

    /**
     * 是否支持调试模式
     */
    public boolean debugEnable;

    public boolean isMultiProcessEnable() {
        return multiProcessEnable;
    }

    public boolean isDebugEnable() {
        return debugEnable;
    }

    public UTABEnvironment getEnvironment() {
        return environment;
    }

    public UTABMethod getMethod() {
        return method;
    }

    public static final class Builder {

        /**
         * create() returns this same object without copying it. Setters called after create still
         * change the returned configuration, and repeated create calls return the same instance.
         */
        private UTABConfiguration config;

        public Builder() {
            this.config = new UTABConfiguration();
        }

        /**
         * 获取构建后的UTABConfiguration
         * 
         * @return UTABConfiguration
         */
        public UTABConfiguration create() {
            // Covers both an environment that was never set and setEnvironment(null); either way
            // the result is Product.
            if (config.environment == null) {
                config.environment = UTABEnvironment.Product;
            }

            return config;
        }

        /**
         * 设置是否支持调试模式，默认是false
         * 
         * @param enable true表示调试模式
         * @return Builder
         */
        public Builder setDebugEnable(boolean enable) {
            config.debugEnable = enable;
            return this;
        }

        /**
         * 设置环境，默认是{@link UTABEnvironment#Product}
         * 
         * @param environment 环境
         * @return Builder
         */
        public Builder setEnvironment(UTABEnvironment environment) {
            config.environment = environment;
            return this;
        }

        /**
         * 设置获取试验信息的方式，默认{@link UTABMethod#Pull}
         * 
         * @param method 获取方式
         * @return Builder
         */
        public Builder setMethod(UTABMethod method) {
            // There is no null fallback here, so setMethod(null) leaves method null in the built
            // configuration.
            config.method = method;
            return this;
        }

        /**
         * 设置是否是多进程模式，默认false
         * 
         * @param enable true表示多进程模式
         * @return Builder
         */
        public Builder setMultiProcessEnable(boolean enable) {
            config.multiProcessEnable = enable;
            return this;
        }
    }

}
