/*
 * Updates tracking properties of the page tied to the caller's open context. The top-level entries
 * of "param" become a string-to-string map, which goes to the page-track provider with that
 * context.
 */
package com.taobao.message.message_open_api.api.component.container;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import java.util.HashMap;
import java.util.Map;

@Call(name = "componentAPI.container.updateProperty")
public class UpdatePropertyCall implements ICall<Void> {
    @Override
    public void call(String method, JSONObject params, Map<String, Object> context, IObserver<Void> result) {
        OpenContext openContext = CUtil.getOpenContextFromContext(context);
        if ( params.containsKey("param")) {
            // Only the top-level keys of "param" are read; a nested object is kept as one value
            // and stringified whole below.
            Map<String,Object> map = params.getJSONObject("param").getInnerMap();
            Map<String,String> values = new HashMap<>();
            if(map != null){
                for(Map.Entry<String,Object> entry:map.entrySet()){
                    // String.valueOf turns each value into text, so {"n":3} is stored as
                    // {"n":"3"}, and a null value becomes "null".
                    values.put(entry.getKey(),String.valueOf(entry.getValue()));
                }
            }
            // The provider receives the Android context held by the open context, so the update
            // targets that page rather than the next one.
            ConfigManager.getInstance().getPageTrackProvider().updatePageProperties(openContext.getContext(),values);
            result.onComplete();
        } else {
            result.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"param invalid!!!"));
        }
    }

}
