/*
 * Adapts an mtop response to the SSO login result type, deriving success from the wrapped
 * response.
 */
package com.cyrarex.mobile.login;

import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.taobao.android.ssologin.SsoLoginResult;

public class EtaoSsoLoginResult extends SsoLoginResult {
    private EtaoMtopResult<SsoLoginData> mtopResult;

    @Override
    public boolean isSuccess() {
        // A result with no response set counts as a failure. This happens, for example, when the
        // request was skipped.
        return mtopResult != null ? mtopResult.isSuccess() : false;
    }

    public EtaoMtopResult<SsoLoginData> getMtopResult() {
        return mtopResult;
    }

    public void setMtopResult(EtaoMtopResult<SsoLoginData> mtopResult) {
        this.mtopResult = mtopResult;
    }
}
