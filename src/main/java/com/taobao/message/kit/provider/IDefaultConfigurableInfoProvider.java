package com.taobao.message.kit.provider;

/**
 * Built-in values of remote settings, used when the config centre has none.
 */
public interface IDefaultConfigurableInfoProvider {

    Object getConfig(String nameSpace, String key);
}
