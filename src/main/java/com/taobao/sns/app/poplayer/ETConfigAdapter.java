/*
 * Supplies PopLayer with its popup configuration, read from the config center entry
 * "ems_poplayer_config". getConfigSet reads and parses that entry into a cached JSON object, and
 * getConfigItemByUuid and getConfigBuildBlackList only read that cache, so they see nothing until
 * getConfigSet has run at least once. The global_enable flag gates the config set and the per-uuid
 * lookups but not the black list. When the entry changes, the observer asks the stored PopLayer to
 * refresh its cache asynchronously.
 */
package com.taobao.sns.app.poplayer;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.norm.IConfigAdapter;
import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.etaoconfigcenter.EtaoConfigCenterHelper;
import com.taobao.sns.usertrack.EtaoUNWLogger;

import org.json.JSONException;

public class ETConfigAdapter implements IConfigAdapter {


    private static final String KEY_UUID_LIST = "poplayer_config";//所有弹层字符串
    private static final String KEY_ENABLE = "global_enable";//全局开关
    private static final String KEY_BLACK_LIST = "poplayer_black_list";//黑名单
    private static final String TAG = "ETConfigAdapter";

    /**
     * Cached parse of the last non-empty config string; an empty string or a failed parse leaves
     * the previous value in place.
     */
    private SafeJSONObject mPoplayerConfigJsonData = null;
    private PopLayer mPopLayer = null;

    @Override
    public void initializeConfigContainer(Context context, PopLayer popLayer) {
        // Stored for the observer in addConfigObserver, which calls this instance rather than its
        // own popLayer argument, so this must run before any change notification arrives.
        mPopLayer = popLayer;
    }

    @Override
    public void addConfigObserver(Context context, final PopLayer popLayer) {
        EtaoConfigCenter.getInstance().addObserver("ems_poplayer_config", new EtaoConfigCenterHelper.EtaoKeyObserver(){
            @Override
            public void onNext(String data) {
                mPopLayer.updateCacheConfigAsync();
            }
        });
    }

    @Override
    public String getConfigSet(Context context) {
        String poplayer_str = EtaoConfigCenter.getInstance().getConfigResult("ems_poplayer_config");
        if (!TextUtils.isEmpty(poplayer_str)) {
            try {
                mPoplayerConfigJsonData = new SafeJSONObject(poplayer_str);
            } catch (JSONException e) {
                e.printStackTrace();
                EtaoUNWLogger.Poplayer.parseError(TAG, "ems_poplayer_config", "poplayer_str:" + poplayer_str);
            }
        }
        // Example: {"global_enable":true,"poplayer_config":"..."} returns the poplayer_config
        // string, while the same data with global_enable false or missing returns null.
        return (isEnable() && null != mPoplayerConfigJsonData) ? mPoplayerConfigJsonData.optString(KEY_UUID_LIST) : null;
    }

    private boolean isEnable() {
        // optBoolean treats a missing or non-boolean global_enable as disabled.
        return null != mPoplayerConfigJsonData && mPoplayerConfigJsonData.optBoolean(KEY_ENABLE);
    }

    @Override
    public String getConfigItemByUuid(Context context, String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        // The uuid itself is used as the key into the cached config, so a uuid that matches a
        // reserved key such as "global_enable" reads that value.
        return isEnable() ? mPoplayerConfigJsonData.optString(uuid) : null ;
    }

    @Override
    public String getConfigBuildBlackList(Context context) {
        if (null == mPoplayerConfigJsonData) {
            return null;
        }
        // Unlike the lookups above, the black list is returned even when global_enable is off.
        return mPoplayerConfigJsonData.optString(KEY_BLACK_LIST);
    }

}
