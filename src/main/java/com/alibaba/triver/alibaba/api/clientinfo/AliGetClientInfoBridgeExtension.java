/*
 * Answers a bridge call with a JSON object describing the device and client: the operating system
 * name and release, a device id from UTDevice, the client version and the device model. The object
 * is returned directly instead of being sent through a callback.
 */
package com.alibaba.triver.alibaba.api.clientinfo;

import android.content.Context;
import android.os.Build;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.fastjson.JSONObject;
import com.ut.device.UTDevice;

public class AliGetClientInfoBridgeExtension implements BridgeExtension {

    @ActionFilter
    @AutoCallback
    public JSONObject getClientInfo(@BindingNode(App.class) App app) {
        // UTDevice looks up the device id using the application context obtained through the bound
        // app.
        Context context = app.getAppContext().getContext().getApplicationContext();
        JSONObject jsonObject = new JSONObject();
        // os.name is a fixed value, while os.version and model are read from Build on each call.
        jsonObject.put("os.name", "Android");
        jsonObject.put("os.version", Build.VERSION.RELEASE);
        jsonObject.put("device.id", UTDevice.getUtdid(context));
        jsonObject.put("client.version", RVKernelUtils.getClientVersion());
        jsonObject.put("model", Build.MODEL);
        return jsonObject;
    }

    @Override
    public void onFinalized() {
        // No operation.

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public Permission permit() {
        // No permission limit.
        return null;
    }
}
