/* Stand-in for the ad SDK's request callback (outside SDK, ads): told once whether a request of its network
   core succeeded, with the data, or failed, with the code and message. */
package com.taobao.alimama.net;

public interface NetRequestCallback {

    void onSuccess(String netType, Object data);

    void onFailed(String netType, String code, String message);
}
