/*
 * Reads the subscription flag that doSubscribe and cancelSubscribe write, keyed by account and
 * topic, and answers it at once with onNext then onComplete.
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
 * Answers whether the account is subscribed to the "topic"; a topic never subscribed answers
 * false.
 */
@Call(name = "dataAPI.topicSubscribe.querySubscribe")
public class QuerySubscribeCall implements ICall<Boolean> {

    @Override
    public void call(String name, JSONObject params, Map<String, Object> ext, IObserver<Boolean> observer) {
        JSBaseParams jsBaseParams = JSBaseParams.obtain(params);
        String topic = params.getString("topic");
        // Like the other two topic calls, it needs only identifier and topic; an empty value for
        // either reports ERR_CODE_INVALID_PARAM.
        if (TextUtils.isEmpty(jsBaseParams.identifier) || TextUtils.isEmpty(topic)) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "identifier or topic is null!!!"));
            return;
        }
        // With identifier "u1" and topic "news" the key is "u1_news"; it reads true after
        // doSubscribe, false after cancelSubscribe, and the default false when there is no entry.
        observer.onNext(SharedPreferencesUtil.getBooleanSharedPreference(DoSubscribeCall.SP_NAME, DoSubscribeCall.getKey(jsBaseParams.identifier, topic), false));
        observer.onComplete();
    }
}
