package com.taobao.message.datasdk.ext.wx.casc;

import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;

/**
 * Sends casc protocol requests for an account (identifier) and fetches tokens.
 */
public interface CascProtocolService {

    void cascRequest(String identifier, String appId, String site, String reqData, RequestCallbackWrapper<String> wrapper);

    void cascRequest(String identifier, CascProtocolReq request, RequestCallbackWrapper<String> wrapper);

    void getToken(String identifier, byte sceneType, String params, RequestCallbackWrapper<String> wrapper);
}
