/*
 * Sends one blocking festival config request with the known version and turns a successful body
 * into a FestivalResponse. Any failure comes back as null, so this must run off the main thread.
 */
package com.taobao.android.festival.business;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.android.festival.business.data.FestivalResponse;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * Asks the server for the festival config newer than a version ("0" for any), synchronously.
 */
public class FestivalBusiness {
    private static final String TAG = "festival.business";
    public static final String API_NAME = "mtop.taobao.festival.config.get";
    public static final String API_VERSION = "1.0";

    public static FestivalResponse startRequest(Context context, String version) {
        MtopRequest request = new MtopRequest();
        request.setApiName(API_NAME);
        request.setVersion(API_VERSION);
        request.setNeedEcode(false);
        // The body is built by string concatenation: version "12" gives {"version":"12"}, and null
        // becomes "0".
        request.setData("{\"version\":\"" + (version == null ? "0" : version) + "\"}");
        try {
            MtopResponse response = new MtopBuilder(request, null).syncRequest();
            // A missing response, an API failure and an empty body all read as no answer.
            if (response == null || !response.isApiSuccess() || response.getBytedata() == null) {
                return null;
            }
            return JSON.parseObject(new String(response.getBytedata(), "UTF-8"), FestivalResponse.class);
        } catch (Exception e) {
            Log.e(TAG, "festival request error", e);
            return null;
        }
    }
}
