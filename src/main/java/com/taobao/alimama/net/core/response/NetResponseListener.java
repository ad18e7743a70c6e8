package com.taobao.alimama.net.core.response;

/**
 * Told once when a request of the ad network core has finished, with what came back.
 */
public interface NetResponseListener {

    void onFinished(NetResponse response);
}
