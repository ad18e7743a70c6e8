package com.taobao.android.behavir.network;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Records how a placement request ended (monitoring stand-in: written to the log).
 */
public class RequestTrack {

    public static void commitState(MtopResponse response, JSONObject otherInfo) {
        if (response == null) {
            return;
        }
        Log.d("UppRequestTrack", response.getApi() + " " + response.getRetCode() + " " + otherInfo);
    }
}
