/*
 * Keeps one parsed SquareConfigDO for the config key held in CFG_KEY. It loads the value on first
 * access and reloads it each time the config center calls configChange.
 */
package com.cyrarex.mobile.community.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyrarex.mobile.community.data.SquareConfigDO;
import com.cyrarex.mobile.configcenter.data.ConfigCenterModule;
import com.cyrarex.mobile.configcenter.data.ConfigDO;
import com.cyrarex.mobile.configcenter.observer.ConfigChangeObserver;

/**
 * 动态配置参数
 */
public class SquareConfig implements ConfigChangeObserver {
    private static final String CFG_KEY = "wanke_config";
    private static SquareConfig instance;
    private SquareConfigDO mSquareConfigDO;

    private SquareConfig() {
    }

    public static SquareConfig getInstance() {
        if (instance == null) {
            instance = new SquareConfig();
            // The instance is registered as an observer of CFG_KEY before the first load.
            // configChange ignores its argument and reads the current content itself, so calling
            // it with null fills the DO at once.
            ConfigCenterModule.getInstance().addObserver(CFG_KEY, instance);
            instance.configChange(null);
        }
        return instance;
    }

    @Override
    public void configChange(ConfigDO config) {
        String cfgJson = ConfigCenterModule.getInstance().getConfig(CFG_KEY);
        if (!TextUtils.isEmpty(cfgJson)) {
            SquareConfigDO squareConfigDO = JSON.parseObject(cfgJson,
                    SquareConfigDO.class);
            // Empty content or a null parse leaves the last good DO in place. Until some content
            // has parsed, getSquareConfigInfo returns null.
            if(null != squareConfigDO){
                this.mSquareConfigDO = squareConfigDO;
            }
        }
    }

    public SquareConfigDO getSquareConfigInfo(){
        return this.mSquareConfigDO;
    }

}
