/*
 * Carries one app-info request: the main app as (appId, version), the extra apps in extRequest and
 * flags that AppInfoCenterInternal copies onto the gateway's request. getRequests builds the JSON
 * array of per-app entries with the main app first.
 */
package com.alibaba.triver.appinfo.core;

import android.os.Bundle;
import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AppRequestParams implements Serializable {
    public static transient volatile IpChange $ipChange;
    /**
     * Maps app id to version, where "*" means any version.
     */
    public Map<String, String> extRequest;
    /**
     * first is the appId, and second is the version or "*".
     */
    public Pair<String, String> mainRequest;
    public String mainRequestType;
    public boolean needLogin = false;
    public JSONObject params;
    public boolean needCache = true;
    /** The start URL, for channels that read the app id and version from it. */
    public String oriUrl;
    /** The start extras handed on with the request. */
    public Bundle startParams;
    /** Set for trial and preview scenes, whose info is not the online one. */
    public boolean notOnline = false;

    public JSONArray getRequests() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (JSONArray) ipChange.ipc$dispatch("getRequests.()Lcom/alibaba/fastjson/JSONArray;", new Object[]{this});
        }
        if (this.extRequest == null) {
            this.extRequest = new HashMap();
        }
        Pair pair = this.mainRequest;
        if (pair != null) {
            // Removes the main app from the extras, so it is asked for once and keeps its params;
            // this changes extRequest itself.
            this.extRequest.remove(pair.first);
        }
        JSONArray requests = new JSONArray();
        if (this.mainRequest != null) {
            JSONObject request = new JSONObject();
            request.put("appId", this.mainRequest.first);
            // A null or "*" version leaves out the version key, e.g. ("a1","*") becomes
            // {"appId":"a1"}.
            if (this.mainRequest.second != null && !"*".equals(this.mainRequest.second)) {
                request.put("version", this.mainRequest.second);
            }
            JSONObject requestParams = this.params;
            if (requestParams != null) {
                // params is put only on the main app's entry.
                request.put("params", requestParams);
            }
            requests.add(request);
        }
        Map<String, String> map = this.extRequest;
        if (map != null && !map.isEmpty()) {
            // Extra entries follow the map's iteration order, which a HashMap does not fix.
            for (String appId : this.extRequest.keySet()) {
                JSONObject request2 = new JSONObject();
                request2.put("appId", appId);
                String version = this.extRequest.get(appId);
                // Unlike the main entry, only "*" is left out here, and a null version is put as
                // it is.
                if (!"*".equals(version)) {
                    request2.put("version", version);
                }
                requests.add(request2);
            }
        }
        return requests;
    }
}
