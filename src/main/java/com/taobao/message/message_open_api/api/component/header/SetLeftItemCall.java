package com.taobao.message.message_open_api.api.component.header;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * Sets the left item of the page header (found by param "id", else the page's header) to the view model
 * in param "vo" (an object or its JSON text).
 */
@Call(name = "componentAPI.header.setLeftItem")
public class SetLeftItemCall implements ICall<Void> {
    private static final String TAG = "SetLeftItemCall";
    private static final String VO = "vo";

    @Override
    public void call(String name, JSONObject param, Map<String, Object> context, final IObserver<Void> observer) {
        if (!param.containsKey(VO)) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "vo is null"));
            return;
        }
        final DynamicViewVO vo = JSON.parseObject(param.getString(VO), DynamicViewVO.class);
        // The header is changed on the main thread, as HeaderActionBridge does for the same action.
        CUtil.onHeader(context, param.getString("id"), TAG, observer, new Consumer<HeaderContract.Interface>() {
            @Override
            public void accept(HeaderContract.Interface header) {
                header.setLeftItem(vo);
            }
        });
    }
}
