/* Stand-in for the live SDK's NetResponse (outside SDK): the answer of a live API call: the API
 * and version asked, the HTTP code, the ret code and message, and the body, whose "data" object
 * getDataJsonObject gives. */
package com.taobao.taolive.sdk.adapter.network;

import org.json.JSONObject;

public class NetResponse {
    private String mApi;
    private String mV;
    private int mResponseCode;
    private String mRetCode;
    private String mRetMsg;
    private byte[] mBytedata;
    private JSONObject mDataJsonObject;

    public String getApi() {
        return mApi;
    }

    public void setApi(String api) {
        mApi = api;
    }

    public String getV() {
        return mV;
    }

    public void setV(String v) {
        mV = v;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public void setResponseCode(int responseCode) {
        mResponseCode = responseCode;
    }

    public String getRetCode() {
        return mRetCode;
    }

    public void setRetCode(String retCode) {
        mRetCode = retCode;
    }

    public String getRetMsg() {
        return mRetMsg;
    }

    public void setRetMsg(String retMsg) {
        mRetMsg = retMsg;
    }

    public byte[] getBytedata() {
        return mBytedata;
    }

    public void setBytedata(byte[] bytedata) {
        mBytedata = bytedata;
        mDataJsonObject = null;
    }

    public boolean isApiSuccess() {
        return "SUCCESS".equals(mRetCode);
    }

    /** The body's "data" object; null when there is no body or it is no JSON object. */
    public JSONObject getDataJsonObject() {
        if (mDataJsonObject == null && mBytedata != null) {
            try {
                mDataJsonObject = new JSONObject(new String(mBytedata, "UTF-8")).optJSONObject("data");
            } catch (Exception e) {
                mDataJsonObject = null;
            }
        }
        return mDataJsonObject;
    }
}
