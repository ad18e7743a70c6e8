/* Stand-in for the sign-in SDK's AppInfo (outside SDK): the device ids the sign-in flow sends. There is no device-risk service, so only the per-install id is known; the risk tokens are empty. */
package com.ali.user.mobile.info;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ta.utdid2.device.UTDevice;

public class AppInfo {
    private static final AppInfo sInstance = new AppInfo();

    public static AppInfo getInstance() {
        return sInstance;
    }

    public String getUtdid() {
        return UTDevice.getUtdid(DataProviderFactory.getApplicationContext());
    }

    public String getApdid() {
        return "";
    }

    public String getUmidToken() {
        return "";
    }

    public String getClientId() {
        return "";
    }
}
