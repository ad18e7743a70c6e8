/*
 * Clears one subscription flag in the preference file shared with doSubscribe and querySubscribe,
 * keyed by account and topic, and answers true at once.
 */
package com.taobao.message.message_open_api.api.data.topicsubscribe;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

/**
 * Ends the account's subscription to the "topic" kept by doSubscribe. Cancelling a topic that
 * was never subscribed also answers true.
 */
@Call(name = "dataAPI.topicSubscribe.cancelSubscribe")
public class CancelSubscribeCall implements ICall<Boolean> {

    @Override
    public void call(String name, JSONObject params, Map<String, Object> ext, IObserver<Boolean> observer) {
        JSBaseParams jsBaseParams = JSBaseParams.obtain(params);
        String topic = params.getString("topic");
        // Only identifier and topic are needed; dataSource is not read, so a subscription belongs
        // to the account whatever the data source.
        if (TextUtils.isEmpty(jsBaseParams.identifier) || TextUtils.isEmpty(topic)) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "identifier or topic is null!!!"));
            return;
        }
        // The flag is written as false rather than removed, which querySubscribe reads the same as
        // a missing entry; for example, identifier "u1" and topic "news" set key "u1_news" to
        // false.
        SharedPreferencesUtil.addBooleanSharedPreference(DoSubscribeCall.SP_NAME, DoSubscribeCall.getKey(jsBaseParams.identifier, topic), false);
        observer.onNext(true);
        observer.onComplete();
    }
}
