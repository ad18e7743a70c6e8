package com.taobao.message.message_open_api.api.inner;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.apmmonitor.toolbox.VersionTools;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Get versions call
 * @See call(String, JSONObject, java.util.Map, IObserver)
 *
 */
@Call(name = "privateAPI.injectDependencies.getVersions")
public class VersionCall implements ICall<Map<String, String>> {

    /**
     * Get versions call
     *
     * @param identity call Identity
     * @param params P call params
     *               <code> null;</code>
     * @param extra args {"context" : Context}
     * @param observer callback, receives a map with appVersion (the app's version name) and
     *                 osVersion (the Android release)
     */
    @Override
    public void call(String identity, JSONObject params, Map<String, Object> extra, IObserver<Map<String, String>> observer) {
        Map<String, String> versions = new HashMap<>();
        versions.put("appVersion", VersionTools.getActualVersionName());
        versions.put("osVersion", Build.VERSION.RELEASE);
        observer.onNext(versions);
        observer.onComplete();
    }
}
