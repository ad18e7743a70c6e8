/*
 * Sends a caller-supplied UT parameter object to the page-track provider for the current page
 * context. The whole "param" object travels as one JSON string.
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

import java.util.Map;

@Call(name = "componentAPI.container.updateUtparam")
public class UpdateNextUTParamCall implements ICall<Void> {
    @Override
    public void call(String method, JSONObject params, Map<String, Object> context, IObserver<Void> result) {
        // The open context is read before the parameter check, so it is fetched even when the call
        // then fails as invalid.
        OpenContext openContext = CUtil.getOpenContextFromContext(context);
        if (params.containsKey("param")) {
            // Unlike the property calls, values are not converted entry by entry; nested objects
            // and value types survive inside the serialized string.
            String values = params.getJSONObject("param").toJSONString();
            ConfigManager.getInstance().getPageTrackProvider().updatePageUtparam(openContext.getContext(),values);
            result.onComplete();
        } else {
            result.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"param invalid!!!"));
        }
    }
}
