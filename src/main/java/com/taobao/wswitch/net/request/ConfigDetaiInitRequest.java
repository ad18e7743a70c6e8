/*
 * Runs one blocking sync of the named groups. It marks each group as in flight and posts appKey,
 * token and group names to the sync API. The returned configs are keyed by appKey-prefixed group
 * name and handed to ConfigContainer, which returns the subset to apply to its runtime cache and
 * then write to disk. The marks are cleared in every outcome, including failures and exceptions.
 */
package com.taobao.wswitch.net.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.util.ConfigStatusUtil;
import com.taobao.wswitch.util.EntityHelper;
import com.taobao.wswitch.util.UserTrackUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * 用同步令牌拉取配置分组：新的或有变化的分组更新到运行时缓存（并广播通知），再存入本地
 */
public class ConfigDetaiInitRequest {

    private static final String TAG = "wswitch.ConfigDetaiInitRequest";

    public static final String API_NAME = "mtop.config.center.config.sync";

    public static void configSyncByInit(String[] groupNames, String token) {
        ConfigContainer container = ConfigContainer.getInstance();
        String appKey = container.getmAppKey();
        for (String groupName : groupNames) {
            // The marks let ConfigStatusUtil report these groups as in flight, so callers can
            // avoid sending a second request for them while this one runs.
            ConfigStatusUtil.markGroupNameEnqueued(EntityHelper.getConfigNameKey(appKey, groupName));
        }
        try {
            MtopRequest request = new MtopRequest();
            request.setApiName(API_NAME);
            request.setVersion("1.0");
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("appKey", appKey);
            data.put("token", token);
            data.put("groupNames", Arrays.asList(groupNames));
            request.setData(JSON.toJSONString(data));
            MtopResponse response = Mtop.instance(container.mGlobalContext).build(request, null).syncRequest();
            // A null answer, failed call or empty body is recorded as a failure and ends the sync;
            // the finally block still clears the marks.
            if (response == null || !response.isApiSuccess() || response.getData() == null) {
                UserTrackUtil.commitFail("SyncConfigError", Arrays.toString(groupNames), response == null ? null : response.getRetCode());
                return;
            }
            JSONArray configs = JSON.parseObject(new String(response.getData(), "UTF-8")).getJSONArray("configs");
            if (configs == null) {
                return;
            }
            List<ValidConfig> list = JSON.parseArray(configs.toJSONString(), ValidConfig.class);
            Map<String, ValidConfig> configMap = new HashMap<String, ValidConfig>();
            for (ValidConfig vcfg : list) {
                // Null entries and groups with a blank name are skipped, because getConfigNameKey
                // returns an empty key for them. If two entries share a name, the later one wins.
                String key = vcfg == null ? null : EntityHelper.getConfigNameKey(appKey, vcfg.getConfigName());
                if (key != null && key.length() > 0) {
                    configMap.put(key, vcfg);
                }
            }
            Map<String, ValidConfig> needUpdate = container.getNeedUpdateConfigs(configMap);
            if (needUpdate != null && !needUpdate.isEmpty()) {
                // Nothing is applied or saved when the container selects no group.
                container.updateRuntimeConfigs(needUpdate);
                container.saveConfigs2disk(needUpdate);
            }
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[configSyncByInit] sync config error,groupNames:" + Arrays.toString(groupNames), e);
        } finally {
            for (String groupName : groupNames) {
                ConfigStatusUtil.removeGroupName(EntityHelper.getConfigNameKey(appKey, groupName));
            }
        }
    }
}
