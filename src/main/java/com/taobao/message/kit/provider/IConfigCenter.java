package com.taobao.message.kit.provider;

/**
 * Remote settings by group and key, one kind per method.
 */
public interface IConfigCenter {

    String getDataConfig(String groupName, String configKey);

    String getContainerConfig(String groupName, String configKey);

    String getBusinessConfig(String groupName, String configKey);

    String getDownGradeConfig(String groupName, String configKey);
}
