/* Stand-in for the live SDK's A/B test adapter interface (outside SDK, remote switches): the app may set one on TLiveAdapter. */
package com.taobao.taolive.sdk.abtest;

public interface IABTestAdapter {

    /** The version of the experiment this user is in, or null when none is known. */
    String activate(String experimentCode, String defaultVersion, String expectVersion, String expectChoice);

    void activateServer(String code, Object isHitServer);
}
