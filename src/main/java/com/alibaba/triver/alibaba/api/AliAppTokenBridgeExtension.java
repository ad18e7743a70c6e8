/*
 * Answers the getAppToken bridge call with the device UTDID under the key appToken. The UTDID is
 * read through the UTDevice library from the application context that the environment service
 * provides. Any exception is reported to the caller as bridge error 5.
 */
package com.alibaba.triver.alibaba.api;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.fastjson.JSONObject;
import com.ut.device.UTDevice;

public class AliAppTokenBridgeExtension implements BridgeExtension {
 
@ActionFilter
    public void getAppToken(@BindingParam("appName") String appName,@BindingParam("appKey") String appKey, @BindingCallback BridgeCallback callback) {
      JSONObject result = new JSONObject();
      try{
          // The environment-service lookup and the UTDID read are both inside the try, so a
          // failure in either one becomes the error response below instead of escaping the bridge
          // call.
          result.put("appToken",UTDevice.getUtdid(RVProxy.get(RVEnvironmentService.class).getApplicationContext()));
          callback.sendJSONResponse(result,false); 
      }catch(Exception e){
         callback.sendBridgeResponse(BridgeResponse.newError(5, "get utdid fail"));
      }
     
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
