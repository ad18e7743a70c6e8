/*
 * Forwards caller-supplied tracking properties to the page-track provider for the next page, as a
 * string-to-string map. No open context is read here, unlike the current-page property update.
 */
package com.taobao.message.message_open_api.api.component.container;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.HashMap;
import java.util.Map;

@Call(name = "componentAPI.container.updateNextProperty")
public class UpdateNextPropertyCall implements ICall<Void> {
    @Override
    public void call(String method, JSONObject params, Map<String, Object> context, IObserver<Void> result) {
        if ( params.containsKey("param")) {
            // Nested values are not flattened; each top-level entry becomes one property.
            Map<String,Object> map = params.getJSONObject("param").getInnerMap();
            Map<String,String> values = new HashMap<>();
            if(map != null){
                for(Map.Entry<String,Object> entry:map.entrySet()){
                    // Each value is turned into text with String.valueOf, so {"a":1,"b":true}
                    // becomes {"a":"1","b":"true"}, and a null value becomes the string "null".
                    values.put(entry.getKey(),String.valueOf(entry.getValue()));
                }
            }
            // An empty "param" object still gets here, passing an empty map, and still completes.
            ConfigManager.getInstance().getPageTrackProvider().updateNextPageProperties(values);
            result.onComplete();
        } else {
            result.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"param invalid!!!"));
        }
    }
}
