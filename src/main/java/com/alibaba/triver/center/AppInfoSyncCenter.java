/*
 * Keeps app-info settings in step with Orange remote config. init reads the current values once,
 * then registers a listener so later updates re-run the same readers. The "triver_app_info_sync"
 * group supplies the important-app list for AppInfoCenter.setImportantConfig, and
 * "triver_common_config" supplies the sync and async limits for AppInfoCenter.setCommonConfig.
 * Values are read through the IConfigProxy obtained from RVProxy, and parse errors are logged
 * rather than thrown.
 */
package com.alibaba.triver.center;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.List;
import java.util.Map;

public class AppInfoSyncCenter {
    public static transient volatile IpChange $ipChange;
    public static final String GROUP_TRIVER_APP_INFO_SYNC = "triver_app_info_sync";
    public static final String KEY_TRIVER_IMPORTANT = "importantList";
    public static final String KEY_TRIVER_MAX_ASYNC_SECONDS = "maxAsyncSeconds";
    public static final String KEY_TRIVER_MAX_SYNC_SECONDS = "maxSyncSeconds";

    public static void init(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{context});
            return;
        }
        // Reading the current values before registering means settings that already exist take
        // effect without waiting for an update callback.
        updateConfig();
        updateLoadSeconds();
        // Three groups are registered, but the callback below acts on two; an update to
        // "triver_important_config" matches neither branch and changes nothing here.
        OrangeConfig.getInstance().registerListener(new String[]{"triver_app_info_sync", "triver_common_config", "triver_important_config"}, new OConfigListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onConfigUpdate(String groupName, Map<String, String> map) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onConfigUpdate.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, groupName, map});
                } else if ("triver_app_info_sync".equals(groupName)) {
                    AppInfoSyncCenter.updateConfig();
                } else if ("triver_common_config".equals(groupName)) {
                    AppInfoSyncCenter.updateLoadSeconds();
                }
            }
        }, true);
    }

    public static void updateConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateConfig.()V", new Object[0]);
            return;
        }
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> configs = configProxy.getConfigsByGroup("triver_app_info_sync");
        // A null or empty group map leaves the current important list untouched.
        if (configs != null && !configs.isEmpty()) {
            String importantList = configs.get(KEY_TRIVER_IMPORTANT);
            // The value is a JSON array of ConfigItem objects. For example,
            // [{"appId":"a1","strategy":"syncLoad"}] becomes one item with appId a1 and strategy
            // syncLoad, with expired left at its default of true and timeStamp at 0.
            if (!TextUtils.isEmpty(importantList)) {
                try {
                    // The anonymous TypeReference subclass keeps the generic List<ConfigItem> type
                    // available to fastjson at runtime; a plain class literal would lose the
                    // element type.
                    List<AcceleratorConfig.ConfigItem> list = JSONObject.parseObject(importantList, new TypeReference<List<AcceleratorConfig.ConfigItem>>() {
                        public static transient volatile IpChange $ipChange;
                    });
                    // A null parse result, such as from the JSON text null, keeps the previous
                    // list in place.
                    if (list != null) {
                        AppInfoCenter.setImportantConfig(list);
                    }
                } catch (Exception e) {
                    // Any parse failure is only logged, so the previously set important list stays
                    // in force.
                    RVLogger.e("AriverTriver:AppInfoCenter", "updateConfig parse error", e);
                }
            }
        }
    }

    public static void updateLoadSeconds() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateLoadSeconds.()V", new Object[0]);
            return;
        }
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> configs = configProxy.getConfigsByGroup("triver_common_config");
        if (configs != null && !configs.isEmpty()) {
            try {
                String asyncSeconds = configs.get(KEY_TRIVER_MAX_ASYNC_SECONDS);
                String syncSeconds = configs.get(KEY_TRIVER_MAX_SYNC_SECONDS);
                // A missing or empty key becomes -1 and is passed on as is. For example,
                // maxSyncSeconds "600" with no async key calls setCommonConfig(600, -1).
                long maxAsyncSeconds = -1;
                // Long.parseLong throws on non-numeric text. Both values are parsed before
                // setCommonConfig is called, so if either one is bad (say sync "abc"), neither is
                // applied.
                long maxSyncSeconds = TextUtils.isEmpty(syncSeconds) ? -1 : Long.parseLong(syncSeconds);
                if (!TextUtils.isEmpty(asyncSeconds)) {
                    maxAsyncSeconds = Long.parseLong(asyncSeconds);
                }
                AppInfoCenter.setCommonConfig(maxSyncSeconds, maxAsyncSeconds);
            } catch (Exception e) {
                RVLogger.e("AriverTriver:AppInfoCenter", "updateLoadSeconds error", e);
            }
        }
    }
}
