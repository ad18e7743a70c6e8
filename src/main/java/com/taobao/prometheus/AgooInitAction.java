/*
 * Registers the device for Agoo push under the shared app key and ttid, then registers the vendor
 * push channels with their own credentials. init first turns off TLog routing for both ALog
 * classes and printing for the network one, then calls registerService once.
 */
package com.taobao.prometheus;

import android.app.Application;
import android.util.Log;

import com.taobao.accs.utl.ALog;
import com.taobao.agoo.IRegister;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.sns.usertrack.EtaoUNWLogger;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * Agoo 推送注册（含小米、华为、OPPO、vivo 通道）
 */
public class AgooInitAction implements InitAction {

    private static final String TAG = "AgooInitAction";

    private static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";

    private static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";

    private static final String OPPO_APP_KEY = "YOUR_OPPO_APP_KEY";

    private static final String OPPO_APP_SECRET = "YOUR_OPPO_APP_SECRET";

    /**
     * Created lazily by getInstance, without locking.
     */
    private static AgooInitAction sAgooInitAction;

    private AgooInitAction() {}

    public static AgooInitAction getInstance() {
        if (sAgooInitAction == null) {
            sAgooInitAction = new AgooInitAction();
        }
        return sAgooInitAction;
    }

    @Override
    public void init(Application application) {
        ALog.setUseTlog(false);
        anet.channel.util.ALog.setUseTlog(false);
        anet.channel.util.ALog.setPrintLog(false);
        registerService(application);
    }

    private void registerService(Application application) {
        try {
            // Registers under the "default" tag. The device token from a successful registration
            // is not stored, and a failure is only reported through EtaoUNWLogger.
            TaobaoRegister.register(application, "default", SdkInit.getAppKey(), null, SdkInit.sTTid, new IRegister() {
                @Override
                public void onSuccess(String deviceToken) {
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    EtaoUNWLogger.Agoo.registerFailed(TAG, errorCode, errorMsg);
                }
            });


            // The vendor channels register one after another, so an exception in any of them skips
            // the rest.
            MiPushRegistar.register(application, XIAOMI_APP_ID, XIAOMI_APP_KEY);
            HuaWeiRegister.register(application);
            OppoRegister.register(application, OPPO_APP_KEY, OPPO_APP_SECRET);
            VivoRegister.register(application);

        } catch (Exception e) {
            // An exception from any registration is logged and reported as a crash event, so
            // exceptions do not propagate out of init.
            Log.w(TAG, "init call exception ", e);
            EtaoUNWLogger.Agoo.registerCrash(TAG, e.toString());
        }
    }

}
