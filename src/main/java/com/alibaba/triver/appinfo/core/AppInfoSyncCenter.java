/*
 * Keeps the app info center in step with two remote config groups. init applies both groups once,
 * then registers listeners so later changes re-run the same readers. updateConfig parses the
 * importantList JSON of triver_app_info_sync into config items for setImportantConfig.
 * updateLoadSeconds reads maxSyncSeconds and maxAsyncSeconds from triver_common_config for
 * setCommonConfig. The listeners ignore the map they receive and reread the whole group through
 * the config proxy.
 */
package com.alibaba.triver.appinfo.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

public class AppInfoSyncCenter {
    public static transient volatile IpChange $ipChange;

    public static final String GROUP_TRIVER_APP_INFO_SYNC = "triver_app_info_sync";

    public static final String KEY_TRIVER_MAX_ASYNC_SECONDS = "maxAsyncSeconds";//单位为秒
    public static final String KEY_TRIVER_MAX_SYNC_SECONDS = "maxSyncSeconds";//单位为秒
    public static final String KEY_TRIVER_IMPORTANT = "importantList";


    /**
     * The initial reads run before listener registration, so values already in config apply even
     * if registering fails. A registration error is only logged as a warning, and the second
     * listener is not registered if the first call throws.
     */
    public static void init(Context context){
        if (null != $ipChange) {
            $ipChange.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{context});
            return;
        }

        updateConfig();
        updateLoadSeconds();

        try {
            RVProxy.get(IConfigProxy.class).registerListener(GROUP_TRIVER_APP_INFO_SYNC, new IConfigProxy.ConfigListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onConfigUpdate(Map<String, String> configList) {
                    if (null != $ipChange) {
                        $ipChange.ipc$dispatch("onConfigUpdate.(Ljava/util/Map;)V", new Object[]{this, configList});
                        return;
                    }

                    updateConfig();
                }
            });

            //更新maxSyncSeconds和MaxAsyncSeconds参数
            RVProxy.get(IConfigProxy.class).registerListener("triver_common_config", new IConfigProxy.ConfigListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onConfigUpdate(Map<String, String> config) {
                    if (null != $ipChange) {
                        $ipChange.ipc$dispatch("onConfigUpdate.(Ljava/util/Map;)V", new Object[]{this, config});
                        return;
                    }

                    updateLoadSeconds();
                }
            });
        }catch (Throwable t){
            RVLogger.w(Log.getStackTraceString(t));
        }
    }

    public static void updateConfig() {
        if (null != $ipChange) {
            $ipChange.ipc$dispatch("updateConfig.()V", new Object[0]);
            return;
        }

        Map<String, String> configsMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup(GROUP_TRIVER_APP_INFO_SYNC);
        // A missing or empty group leaves the previously set important list in place.
        if(configsMap==null||configsMap.isEmpty()){
            return;
        }
        String jsonStr = configsMap.get(KEY_TRIVER_IMPORTANT);
        if(!TextUtils.isEmpty(jsonStr)) {
            try {
                // importantList must be a JSON array of config items; a malformed value is logged
                // and the current list is kept.
                List<AcceleratorConfig.ConfigItem> configItemList = JSONObject.parseObject(jsonStr, new TypeReference<List<AcceleratorConfig.ConfigItem>>() {});
                if (configItemList != null) {
                    AppInfoCenter.setImportantConfig(configItemList);
                }
            }catch (Exception e){
                RVLogger.e("AppInfoCenter","updateConfig parse error",e);
            }
        }
    }

    public static void updateLoadSeconds(){
        if (null != $ipChange) {
            $ipChange.ipc$dispatch("updateLoadSeconds.()V", new Object[0]);
            return;
        }

        Map<String, String> configsMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if(configsMap==null||configsMap.isEmpty()){
            return;
        }
        try {
            String asyncSeconds = configsMap.get(KEY_TRIVER_MAX_ASYNC_SECONDS);
            String syncSeconds = configsMap.get(KEY_TRIVER_MAX_SYNC_SECONDS);
            // -1 marks a key that is absent or empty and is passed on unchanged: config with only
            // maxSyncSeconds=20 gives setCommonConfig(20, -1).
            long async = -1;
            long sync = -1;
            if (!TextUtils.isEmpty(asyncSeconds)) {
                async = Long.parseLong(asyncSeconds);
            }
            if (!TextUtils.isEmpty(syncSeconds)) {
                sync = Long.parseLong(syncSeconds);
            }
            // Argument order is sync first, then async.
            AppInfoCenter.setCommonConfig(sync, async);
        }catch (Exception e){
            RVLogger.e("AppInfoCenter","updateLoadSeconds error",e);
        }
    }

}
