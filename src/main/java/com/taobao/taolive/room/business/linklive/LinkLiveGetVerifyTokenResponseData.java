/*
 * Response body that wraps the token in a nested result object, so readers must go through result
 * to reach verifyToken.
 */
package com.taobao.taolive.room.business.linklive;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * The token for verifying the viewer.
 */
public class LinkLiveGetVerifyTokenResponseData implements INetDataObject {
    public Result result;

    public static class Result implements INetDataObject {
        public String verifyToken;
    }
}
