/*
 * Parses a config update command and drops it if its version equals the last one handled.
 * Otherwise it records the new command version in the container, mtop settings and local store. It
 * then records each group's announced version and asks the container to sync.
 */
package com.taobao.wswitch.xcmd.listener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wswitch.api.util.StringUtils;
import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.util.VersionUtil;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.intf.MtopSetting;
import mtopsdk.mtop.xcommand.NewXcmdListener;

/**
 * 配置更新命令：命令为 {"v":命令版本,"groups":{分组名:最新版本}}，记下各分组最新版本后发起同步，
 * 版本落后的分组会被重新拉取
 */
public class WswitchXcmdExListener implements NewXcmdListener {

    private static final String TAG = "wswitch.WswitchXcmdExListener";

    private static final WswitchXcmdExListener instance = new WswitchXcmdExListener();

    public static WswitchXcmdExListener getInstance() {
        return instance;
    }

    @Override
    public void onEvent(String command) {
        if (StringUtils.isBlank(command)) {
            return;
        }
        try {
            JSONObject cmd = JSON.parseObject(command);
            String version = cmd.getString("v");
            ConfigContainer container = ConfigContainer.getInstance();
            // A command without a version skips the duplicate check and is always processed.
            if (!StringUtils.isBlank(version)) {
                // A repeated command version returns before any group version is recorded or any
                // sync is started.
                if (version.equals(container.getXcmdVersion())) {
                    return;
                }
                container.setXcmdVersion(version);
                MtopSetting.setXcmdVersion(version);
                XcmdUtils.saveXcmdVersion(version);
            }
            JSONObject groups = cmd.getJSONObject("groups");
            if (groups != null) {
                for (String groupName : groups.keySet()) {
                    // getLongValue gives 0 for a group whose value is null.
                    VersionUtil.setCurVersion(groupName, groups.getLongValue(groupName));
                }
            }
            container.sendConfigSyncRequest(null);
        } catch (Exception e) {
            // Malformed JSON and any error from the container are logged and ignored.
            TBSdkLog.w(TAG, "[onEvent] parse xcmd error,command:" + command, e);
        }
    }
}
