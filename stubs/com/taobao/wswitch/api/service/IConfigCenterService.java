/* Stand-in for the config center's service contract (outside SDK, remote config): no implementation is
   registered here, so Services.get gives none and the adapter answers the callers' defaults. */
package com.taobao.wswitch.api.service;

public interface IConfigCenterService {

    void init(String appKey, String deviceId, String appVersion, boolean isPrd, String[] groupNames);

    void addExtraGroup(String appKey, String groupName, boolean isAllowedDelay);

    String getConfig(String groupName, String key, String defaultVal);

    String getConfigRecommend(String appKey, String groupName, String key, String defaultVal);

    String getConfigContent(String groupName);

    String getConfigContentRecommand(String appKey, String groupName);

    void addIntentActionGroupNames(String[] groupNames);

    String getIntentActionNameByGroupName(String groupName);
}
