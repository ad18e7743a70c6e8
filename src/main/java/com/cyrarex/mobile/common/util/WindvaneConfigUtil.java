/*
 * Builds a WindVane parameter set from device identifiers, app key, channel id and version name,
 * and installs it in the shared GlobalConfig instance.
 */
package com.cyrarex.mobile.common.util;

import android.taobao.windvane.WVAppParams;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.util.PhoneInfo;

import com.cyrarex.mobile.common.util.AppKeyUtil;
import com.cyrarex.util.TaoHelper;
import com.taobao.tao.TaoApplication;

public class WindvaneConfigUtil {
    
    /**
     * 初始化配置文件
     */
    public static void updateConfig(){
        // A new parameter object is built on each call, so calling again re-reads every value.
        GlobalConfig.getInstance().initParams(getParams());
    }
    
    /**
     * get the config params
     * 
     * @return
     */
    public static WVAppParams getParams() {
        WVAppParams params = new WVAppParams();
        params.imei = PhoneInfo.getImei(TaoApplication.context);
        params.imsi = PhoneInfo.getImsi(TaoApplication.context);
        params.deviceId = DeviceIdUtil.getInstance().getDeviceId();
        params.appKey = AppKeyUtil.getInstance().getAppKey();
        params.ttid = TaoHelper.getTtid();
        // Fixed tag; every other field comes from the device or app helpers.
        params.appTag = "ET";
        params.appVersion = TaoHelper.getVersionName(TaoApplication.context);
        return params;
    }
}
