package com.taobao.message.kit.provider;

/**
 * Facts about the app's version.
 */
public interface IAppVersionProvider {

    boolean isTestVersion();
}
