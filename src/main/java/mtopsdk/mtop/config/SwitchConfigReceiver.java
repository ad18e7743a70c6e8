/*
 * Listens for the broadcast whose action ConfigContainer maps from "mtopsdk_android_switch" and
 * refreshes switch settings on the SDK thread pool. The task first calls
 * RemoteConfig.updateRemoteConfig, then has SwitchConfigManager rebuild the security API set, the
 * response-sign API set and the lock interval map. That order matters because the three update
 * methods read RemoteConfig fields, so they must run after the refresh.
 */
package mtopsdk.mtop.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.wswitch.business.ConfigContainer;

import mtopsdk.common.util.RemoteConfig;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

/**
 * 开关配置广播接受
 *
 */
public class SwitchConfigReceiver extends BroadcastReceiver {

    private static final String TAG      = "mtopsdk.SwitchConfigReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if( intent != null ){
            String actionName = intent.getAction();
            // Blank actions and actions that do not match are ignored. The match is
            // case-insensitive.
            if( !StringUtils.isBlank( actionName ) && actionName.equalsIgnoreCase( ConfigContainer.getInstance().getIntentActionName("mtopsdk_android_switch") )){
                TBSdkLog.i(TAG,"[onReceive]  received  broadcast. actionName=" + actionName );
                parseSdkSwitchConfigBroadcast();
            }
        }
    }

    /**
     * 解析开关配置广播，开启异步任务更新配置信息
     */
    private void parseSdkSwitchConfigBroadcast(){
        Runnable updateTask = new Runnable(){
            @Override
            public void run() {
                try{
                    RemoteConfig.getInstance().updateRemoteConfig();
                    SwitchConfigManager switchConfigManager = SwitchConfigManager.getInstance();
                    switchConfigManager.updateSecurityAppKeyApiList();
                    switchConfigManager.updateValidateRespSignApiList();
                    switchConfigManager.updateIndividualApiLockIntervalMap();

                }catch(Exception e){
                    TBSdkLog.e(TAG,"[parseSdkSwitchConfigBroadcast] parse SdkSwitchConfigBroadcast error."+ e.toString());
                }
            }
        };

        // onReceive returns right after queuing. The refresh and parsing happen later on a pool
        // thread.
        MtopSDKThreadPoolExecutorFactory.submit(updateTask);
        if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable) ) {
            TBSdkLog.i(TAG, "[parseSdkSwitchConfigBroadcast]submit parseSdkSwitchConfigBroadcast task to ThreadPool");
        }
    }
}
