package com.taobao.message.message_open_api.api.data.dinamicx;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.unit.center.model.WeexCallNativeCenter;

import java.util.Map;

/**
 * A card script's answer to an event that a DinamicX card sent it: the parameters (uniqueKey of
 * the event, isEventHandled, keepAlive and the script's data) go to the Weex-to-native center,
 * whose listeners hand them to the card callback waiting under that uniqueKey.
 */
@Call(name = "componentAPI.dinamicx.callNative")
public class WeexToDinamicXCardCall implements ICall<Boolean> {

    @Override
    public void call(String name, JSONObject params, Map<String, Object> ext, IObserver<Boolean> observer) {
        // Without the event's uniqueKey no card callback could take the answer.
        if (TextUtils.isEmpty(params.getString("uniqueKey"))) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "uniqueKey is null!!!"));
            return;
        }
        WeexCallNativeCenter.post(params);
        // Answers once the answer is handed on; the listeners deliver it on the main thread.
        observer.onNext(true);
        observer.onComplete();
    }
}
