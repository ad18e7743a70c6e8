/*
 * Tells a mini program whether it is embedded in Weex. It reads the embedInWeex flag from the
 * app's scene parameters and echoes it back.
 */
package com.alibaba.triver.alibaba.api;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.fastjson.JSONObject;

public class EmbedInWeexBridgeExtension implements BridgeExtension {
 
@ActionFilter
    public void embedInWeex(@BindingNode(App.class) App app, @BindingCallback BridgeCallback callback) {
        JSONObject result = new JSONObject();
        // With the explicit branches, the reply always carries a plain true or false under
        // embedInWeex, whatever form the scene parameter takes.
        if(app.getSceneParams().getBoolean("embedInWeex")){
            result.put("embedInWeex", true);
        }else{
             result.put("embedInWeex", false);
        }
        callback.sendJSONResponse(result);
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
