package com.taobao.message.message_open_api.api.component.header;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * Sets the font colour of the page header (found by param "id", else the page's header). Param
 * "color" comes without the leading '#', as in HeaderActionBridge: "ff6600" is set as "#ff6600".
 */
@Call(name = "componentAPI.header.setFontColor")
public class SetFontColorCall implements ICall<Void> {
    private static final String TAG = "SetFontColorCall";
    private static final String COLOR = "color";

    @Override
    public void call(String name, JSONObject param, Map<String, Object> context, final IObserver<Void> observer) {
        if (!param.containsKey(COLOR)) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "color is null"));
            return;
        }
        final String color = "#" + param.getString(COLOR);
        // The header is changed on the main thread, as HeaderActionBridge does for the same action.
        CUtil.onHeader(context, param.getString("id"), TAG, observer, new Consumer<HeaderContract.Interface>() {
            @Override
            public void accept(HeaderContract.Interface header) {
                header.setFontColor(color);
            }
        });
    }
}
