/*
 * Exchanges an SSO token and user name for a server-side login result.
 */
package com.taobao.android.ssologin;

import java.io.IOException;
import java.security.cert.CertificateException;

/**
 * 用 SSO token 向服务端换登录态的请求.
 */
public interface SsoLoginRequest {

    SsoLoginResult doRequest(String ssoToken, String userName) throws IOException, CertificateException;
}
