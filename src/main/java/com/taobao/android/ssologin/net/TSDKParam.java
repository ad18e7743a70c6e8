package com.taobao.android.ssologin.net;

/**
 * SSO 登录请求向宿主要的参数.
 */
public interface TSDKParam {

    /**
     * 服务端时间 (秒), 用作请求的 t
     */
    String getServiceTime();

    /**
     * 设备 id; 没有时为 null, 请求不带
     */
    String getDeviceId();

    /**
     * 该用户在该应用的 top token; 没有时为 null
     */
    String getTopToken(String userName, String appKey);

    String getOldSid();

    String getOldNick();
}
