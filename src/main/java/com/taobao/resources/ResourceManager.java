/*
 * Builds a resource query request, sends it, and passes the outcome to a listener. The constructor
 * sets the API name and version. Callers may add extend entries before calling send. send adds the
 * resource key list, the app key and an extend JSON holding the device first-install time and
 * device level, then sends the request with this object as its result handler. decodeResult wraps
 * the response's data object, and result passes its resources to onSuccess or calls onError.
 */
package com.taobao.resources;

import telnenor.com.unwbase.net.ApiInfo;
import telnenor.com.unwbase.net.RxMtopRequest;
import telnenor.com.unwbase.net.RxMtopResponse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.alih.EtaoAliHa;
import com.taobao.EtaoComponentManager;

public class ResourceManager extends RxMtopRequest<ResourceResponse> implements RxMtopRequest.RxMtopResult<ResourceResponse> {
    private String resource;
    private IResourceLisenter resourceLisenter;
    private JSONObject extend = new JSONObject();
    public ResourceManager(String resource,IResourceLisenter lisenter){
        this.resource = resource;
        this.resourceLisenter = lisenter;
        setApiInfo(new ApiInfo("mtop.etao.noah.query", "1.0", false, false));
    }

    /**
     * Entries added under the keys deviceFirstInstall or deviceLevel are overwritten when send
     * runs.
     */
    public void addExtendParam(String key,String value){
        extend.put(key,value);
    }

    @Override
    public ResourceResponse decodeResult(JSONObject object) {
        return new ResourceResponse(object,"data");
    }

    @Override
    public void result(RxMtopResponse<ResourceResponse> response) {
        if(resourceLisenter != null){
            // A missing response or decoded result counts as an error, but a result whose
            // resources are null still goes to onSuccess.
            if(response != null && response.result != null){
                resourceLisenter.onSuccess(response.result.resources);
            }else{
                resourceLisenter.onError();
            }
        }
    }

    public void send(){
        // With no resource keys nothing is sent, so the listener is never called.
        if(TextUtils.isEmpty(resource)){
            return;
        }
        appendParam("resKeyList",resource);
        appendParam("appKey", "etao");
        extend.put("deviceFirstInstall", getFirstInstallTime());
        extend.put("deviceLevel", String.valueOf(EtaoAliHa.getInstance().getDeviceLevel()));
        appendParam("extend", extend.toString() );
        sendRequest(this);
    }

    /**
     * Shared by all instances in the process; zero means not yet read from preferences.
     */
    public static long firstInstallTime = 0l;

    // Reads the stored first-install time, storing the current time if none is saved yet.
    public  long getFirstInstallTime() {
        if (firstInstallTime == 0) {
            firstInstallTime = EtaoComponentManager.getInstance().getSharePreference().getLong("key_first_run", "key_first_install", 0);
            if (firstInstallTime == 0) {
                firstInstallTime = System.currentTimeMillis();
                EtaoComponentManager.getInstance().getSharePreference().putLong("key_first_run", "key_first_install", firstInstallTime).apply();
            }
        }
        return firstInstallTime;
    }
}
