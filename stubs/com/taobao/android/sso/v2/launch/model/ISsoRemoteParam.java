/* Stand-in for the single-sign-on kit's request parameters (outside SDK): what the app tells the sign-in app
   about itself (ttid, device, app key, environment). */
package com.taobao.android.sso.v2.launch.model;

public interface ISsoRemoteParam {
    String getApdid();

    String getAppKey();

    String getAtlas();

    String getDeviceId();

    String getImei();

    String getImsi();

    String getServerTime();

    String getTtid();

    String getUmidToken();
}
