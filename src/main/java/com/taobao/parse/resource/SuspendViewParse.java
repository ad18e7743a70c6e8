/*
 * Fills a floating view's popup fields either from the asset object of a resource JSON or from a
 * URI's query parameters, and collects tracking data through processTrace. Both make methods write
 * into the current instance and return it, or return null when the asset or the url parameter is
 * missing. exposeUt later reports each collected tracking entry to the UT service, so it only has
 * data once a make call has processed tracking info.
 */
package com.taobao.parse.resource;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IUTAction;
import telnenor.com.unweventparse.model.BaseResourceData;
import telnenor.com.unweventparse.popup.DialogData;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class SuspendViewParse extends DialogData {
    /**
     * Starts as an empty string, but either make method overwrites it with null when the key is
     * absent.
     */
    public String closeImg = "";//关闭

    @Override
    public DialogData make(JSONObject resData) {
        // Without an asset the resource is unusable, so null is returned before any field is
        // touched.
        JSONObject asset = resData.getJSONObject("asset");
        if (asset == null) {
            log("asset = null");
            return null;
        }
        startTime = asset.getString("startTime");
        endTime = asset.getString("endTime");
        width = asset.getString("width");
        height = asset.getString("height");
        url = asset.getString("url");
        closeImg = asset.getString("closeImg");
        bgUrl = asset.getString("bgUrl");
        img = asset.getString("img");
        lottie = asset.getString("lottie");
        h5WeexUrl = asset.getString("h5WeexUrl");
        assetType = asset.getString("assetType");
        priority = asset.getString("priority");
        url = asset.getString("url");
        spm = asset.getString("spm");
        // resKey comes from the top-level resource object, not from the asset.
        resKey = resData.getString("resKey");
        // Tracking data is read from the asset object itself here, whereas the Uri variant parses
        // a JSON array from the trace parameter.
        processTrace(asset);
        return this;
    }

    @Override
    public DialogData make(Uri uri) {
        if (uri == null)
            return null;
        startTime = uri.getQueryParameter("startTime");
        endTime = uri.getQueryParameter("endTime");
        width = uri.getQueryParameter("width");
        height = uri.getQueryParameter("height");
        url = uri.getQueryParameter("url");
        bgUrl = uri.getQueryParameter("bgUrl");
        img = uri.getQueryParameter("img");
        closeImg = uri.getQueryParameter("closeImg");
        lottie = uri.getQueryParameter("lottie");
        h5WeexUrl = uri.getQueryParameter("h5WeexUrl");
        assetType = uri.getQueryParameter("assetType");
        priority = uri.getQueryParameter("priority");
        url = uri.getQueryParameter("url");
        spm = uri.getQueryParameter("spm");
        // Fields are assigned before this check, so a URI without url still overwrites them on
        // this instance even though null is returned.
        if (TextUtils.isEmpty(uri.getQueryParameter("url")))
            return null;
        String traceString = uri.getQueryParameter("trace");
        if (!TextUtils.isEmpty(traceString)) {
            // The trace parameter must hold JSON array text; fastjson throws on malformed input
            // and this method does not catch it.
            JSONArray proArray = JSONArray.parseArray(traceString);
            processTrace(proArray);
        }
        return this;
    }

    @Override
    public void exposeUt() {
        // With no UT service registered, nothing is reported.
        IUTAction ut = UNWManager.getInstance().getService(IUTAction.class);
        if (ut == null) {
            log("ut == null");
            return;
        }
        // Sends one exposure event per tracking entry, in list order.
        for (BaseResourceData.UTInfo info : utInfos) {
            ut.expoTrack(info.pagename, info.eventname,
                    info.arg2, info.arg3, info.map);
        }
    }
}
