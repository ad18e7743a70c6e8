package com.taobao.android.sso.v2.model;

/**
 * 申请 SSO 令牌 (第二版) 的应答内容: 令牌及其有效期 (秒).
 */
public class SSOV2ApplySsoTokenV2 {

    public String ssoToken;
    public long expireTime;
}
