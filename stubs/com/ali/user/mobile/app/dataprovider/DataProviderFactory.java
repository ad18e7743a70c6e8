/* Stand-in for the sign-in SDK's DataProviderFactory (outside SDK): holds the application context and the app data that Login.init was given (ttid, environment) with the per-install device id; the app key is the security guard's (index 0); no phone ids or single-sign-on key are configured. */
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

import com.ta.utdid2.device.UTDevice;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

public class DataProviderFactory {

    /** The app data the sign-in flow reads. */
    public interface DataProvider {
        String getAppkey();

        String getTTID();

        String getTID();

        String getDeviceId();

        String getImei();

        String getImsi();

        /** 1 for the daily (development) servers, 2 for pre-release, 3 for online. */
        int getEnvType();

        boolean isTaobaoApp();

        boolean isUnitDeploy();

        String getAlipaySsoDesKey();

        boolean needSsoV2Login();
    }

    private static volatile Context sContext;
    private static volatile String sTtid;
    private static volatile int sEnvType = 3;

    private static final DataProvider sDataProvider = new DataProvider() {
        @Override
        public String getAppkey() {
            return SecurityGuardManager.getInstance(sContext).getStaticDataStoreComp().getAppKeyByIndex(0);
        }

        @Override
        public String getTTID() {
            return sTtid;
        }

        @Override
        public String getTID() {
            return null;
        }

        @Override
        public String getDeviceId() {
            return sContext != null ? UTDevice.getUtdid(sContext) : null;
        }

        @Override
        public String getImei() {
            return null;
        }

        @Override
        public String getImsi() {
            return null;
        }

        @Override
        public int getEnvType() {
            return sEnvType;
        }

        @Override
        public boolean isTaobaoApp() {
            return false;
        }

        @Override
        public boolean isUnitDeploy() {
            return false;
        }

        @Override
        public String getAlipaySsoDesKey() {
            return null;
        }

        @Override
        public boolean needSsoV2Login() {
            return false;
        }
    };

    /** Called by Login.init with what it was given. */
    public static void setUp(Context context, String ttid, int envType) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sTtid = ttid;
        sEnvType = envType;
    }

    public static Context getApplicationContext() {
        return sContext;
    }

    /** The provider reads the values of the latest setUp; before it they are empty, online. */
    public static DataProvider getDataProvider() {
        return sDataProvider;
    }
}
