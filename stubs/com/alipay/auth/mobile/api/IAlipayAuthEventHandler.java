/* Stand-in for the alipay sign-in kit's answer handler (outside SDK): told how a sign-in through the alipay app
   ended. */
package com.alipay.auth.mobile.api;

public interface IAlipayAuthEventHandler {
    void alipayAuthSuccess(String authCode);

    void alipayAuthDidCancel();

    void alipayAuthFailure();
}
