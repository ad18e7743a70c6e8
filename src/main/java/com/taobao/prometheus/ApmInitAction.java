/*
 * Starts performance monitoring. The report sender is set up with the app identity and the
 * logged-in nick, and the APM initiator receives an environment map. Launch pages are then sorted
 * into black and white lists, and fragment collection is switched on. The code reads SdkInit's app
 * key and device ID, so SdkInit.init must have set them first.
 */
package com.taobao.prometheus;

import android.app.Application;

import com.alibaba.motu.tbrest.SendService;
import com.taobao.login4android.Login;
import com.taobao.monitor.adapter.OtherAppApmInitiator;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.processor.launcher.PageList;
import com.taobao.sns.model.ConfigDataModel;

import java.util.HashMap;
import java.util.Map;

/**
 * apm（application performance-monitoring 监控相关配置）
 */
public class ApmInitAction implements InitAction {

    @Override
    public void init(Application application) {
        SendService.getInstance().init(application, SdkInit.getAppId(), SdkInit.getAppKey(),
                ConfigDataModel.getInstance().getVersionName(),
                ConfigDataModel.getInstance().getChannelId(),
                Login.getNick());

        // Environment values for the APM initiator. The process entry is a fixed string rather
        // than read from the running process.
        Map<String, String> envparams = new HashMap<>();
        envparams.put("deviceId", SdkInit.getDeviceId());
        envparams.put("onlineAppKey", SdkInit.getAppKey());
        envparams.put("appVersion", ConfigDataModel.getInstance().getVersionName());
        envparams.put("process", "com.taobao.etao");
        envparams.put("ttid", ConfigDataModel.getInstance().getTtid());
        envparams.put("channel", ConfigDataModel.getInstance().getChannelId());
        // Runs after SendService is set up, with the same app key and version name.
        new OtherAppApmInitiator().init(application, envparams);

        //添加黑名单页面
        PageList.addBlackPage("com.taobao.sns.activity.LaunchActivity");
        PageList.addBlackPage("com.taobao.sns.activity.LaunchGuideActivity");
        //添加白名单页面
        PageList.addWhitePage("com.taobao.sns.app.advertise.AdvertiseActivity");
        //添加白名单页面
        PageList.addWhitePage("com.taobao.etao.app.home.HomeActivity");
        //开启Fragment采集
        DynamicConstants.needFragment = true;
    }
}
