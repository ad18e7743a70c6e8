/*
 * Configures the TBS statistics library with the application context, app key, channel id and
 * security support, turns off its crash handler effect, then starts it, doing all of this only
 * once per static flag.
 */
package com.cyrarex.mobile.common.util;

import com.cyrarex.util.TaoHelper;
import com.taobao.etao.R;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

public class UserTrackUtil {
    public static boolean mUserTrackInited = false;

    /**
     * use track
     */
    public static void initUserTrack() {
        if(!mUserTrackInited){
            TBS.setEnvironment(TaoApplication.context);
            TBS.setKey(TaoApplication.etao_AppKey, "11111");
            TBS.setChannel(TaoHelper.getTtid());
            TBS.turnOnSecuritySDKSupport();
            EtaoLog.e("TaoHelper.getTtid()", TaoHelper.getTtid());
            TBS.CrashHandler.disableEffect(); //默认不开启利器
            String testUpdate = TaoApplication.context.getResources().getString(R.string.testupdate);
            if(testUpdate.equals("1")){
            }
            try {
                TBS.init();
            }catch (Exception e){
                EtaoLog.e("init TBS fail", e.getMessage());
            }
            // Set even when TBS.init throws, so a failed start is not retried by later calls.
            mUserTrackInited = true;
        }

    }
}
