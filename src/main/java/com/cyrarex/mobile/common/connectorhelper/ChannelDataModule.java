/*
 * Builds banner arrays for channel pages from JSON held in the configuration center.
 * getBannerObjectFromConfigCenter loads a ConfigDO by name into the static config field, can
 * replace short content with the asset copy, and parses it with buildBannerObject. needRefresh
 * then checks that same static config, so its answer depends on whichever config was loaded last.
 * The singleton is created lazily under synchronization.
 */
package com.cyrarex.mobile.common.connectorhelper;

import android.text.TextUtils;

import com.cyrarex.mobile.configcenter.data.ConfigCenterModule;
import com.cyrarex.mobile.configcenter.data.ConfigDO;
import com.cyrarex.mobile.youhui.data.BannerObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 频道的通用类
 * 
 * 
 */
public class ChannelDataModule {
    private static ChannelDataModule instance = null;
    /**
     * Shared by all callers and null until the first getBannerObjectFromConfigCenter call, so
     * needRefresh before that passes null to ConfigCenterModule.needUpdate.
     */
    public static ConfigDO config = null;
    public static synchronized ChannelDataModule getInstance() {
        if (instance == null) {
            instance = new ChannelDataModule();
        }
        return instance;
    }
    
    private ChannelDataModule(){
        
    }
    
    /**
     * 根据实际需求,判断频道页是否需要刷新
     * 
     * @return
     */
    public static boolean needRefresh(){
        ConfigCenterModule.getInstance();
        return ConfigCenterModule.needUpdate(config);
    }
    
    public static BannerObject[] buildBannerObject(String content) {
        BannerObject bo;
        List<BannerObject> bannerObjects = new ArrayList<BannerObject>();
        try {
            // Empty or null content returns null. A parse failure returns the banners gathered so
            // far, possibly an empty array.
            if (TextUtils.isEmpty(content))
                return null;
            JSONObject json = new JSONObject(content);
            JSONArray jsonArray = json.getJSONArray("items");
            int len = jsonArray.length();
            // One timestamp is taken before the loop, so every banner from a single call gets the
            // same update time.
            long updateTime = System.currentTimeMillis();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    JSONObject obj = jsonArray.optJSONObject(i);
                    if (obj == null) {
                        continue;
                    } else {
                        // optInt gives 0 when platform is missing, so such items are kept.
                        // Example: platform 2 is skipped, while 0 and 1 are kept.
                        int displayPlatform = obj.optInt("platform");
                        if (displayPlatform != 0 && displayPlatform != 1) //只取用android展示的offer
                            continue;
                    }
                    bo = new BannerObject();
                    // Version comes from the top-level object, not from the item.
                    bo.setVersion(json.optInt("version"));
                    bo.setUpdateTime(updateTime);
                    bo.setTitle(obj.optString("title"));
                    bo.setPicUrl(obj.optString("picUrl"));
                    bo.setUrl(obj.optString("url"));
                    boolean needLogin = obj.optBoolean("needLogin");
                    bo.setNeedLogin(needLogin);
                    String name = obj.optString("name");
                    bo.setName(name);
                    bannerObjects.add(bo);
                }
            }
        } catch (Exception ex) {
            // Swallowed, so the banners already added are still returned below.
            ex.printStackTrace();
        }
        BannerObject[] rs = new BannerObject[bannerObjects.size()];
        return bannerObjects.toArray(rs);
    }
    
    public BannerObject[] getBannerObjectFromConfigCenter(String configName, boolean mayDegead) {
            ChannelDataModule.config = ConfigCenterModule.getInstance().getConfigDO(configName);
            // When degradation is allowed and content is under 50 characters, non-empty asset
            // content overwrites the in-memory ConfigDO. config and its content must be non-null
            // here, or length() throws.
            if (mayDegead && config.getContent().length() < 50) {
                String assetContent = ConfigCenterModule.getInstance().getConfigFromAssertAndFreshToMemroy(configName);
                if (!TextUtils.isEmpty(assetContent))
                    config.setContent(assetContent);
            }
            return buildBannerObject(config.getContent());
    }
}
