/*
 * Performs SSO login by sending the SSO token, a cookie request flag and the device id as one
 * synchronous mtop call. It wraps the response in an EtaoSsoLoginResult.
 */
package com.cyrarex.mobile.login;

import android.text.TextUtils;

import com.cyrarex.mobile.common.util.DeviceIdUtil;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.taobao.android.ssologin.SsoLoginRequest;
import com.taobao.android.ssologin.SsoLoginResult;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;

public class EtaoSsoRequest implements SsoLoginRequest {
    @Override
    public SsoLoginResult doRequest(String ssotoken, String username) throws IOException, CertificateException {
        EtaoSsoLoginResult result = new EtaoSsoLoginResult();
        // With a null or empty token no call is made. The returned result then has no response and
        // reports failure.
        if (!TextUtils.isEmpty(ssotoken)) {
            EtaoMtopConnector connector = new EtaoMtopConnector(MtopApiInfo.SSO_LOGIN);
            // syncRequest blocks until the response arrives, so doRequest must not run on the main
            // thread.
            EtaoMtopResult<SsoLoginData> mtopResult = connector.syncRequest(createBizParams(ssotoken));
            result.setMtopResult(mtopResult);
        }
        return result;
    }

    /**
     * Builds a fresh map on each call. The needCookie flag is always the string "true", and the
     * device id is read at the moment of the call.
     */
    private Map<String, String> createBizParams(String ssoToken) {
        Map<String, String> bizParams = new HashMap<String, String>();
        bizParams.put("ssoToken", ssoToken);
        bizParams.put("needCookie", "true");
        bizParams.put("deviceId", DeviceIdUtil.getInstance().getDeviceId());

        return bizParams;
    }
}
