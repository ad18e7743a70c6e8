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
 * Subscribes the account (identifier) to the "topic". No topic service of the message SDK is
 * part of this build, so the subscriptions are kept in the kit's preferences, one flag per
 * account and topic, where querySubscribe and cancelSubscribe read and clear them.
 */
@Call(name = "dataAPI.topicSubscribe.doSubscribe")
public class DoSubscribeCall implements ICall<Boolean> {

    /**
     * Preference file shared by the three topicSubscribe calls.
     */
    static final String SP_NAME = "message_topic_subscribe";

    @Override
    public void call(String name, JSONObject params, Map<String, Object> ext, IObserver<Boolean> observer) {
        JSBaseParams jsBaseParams = JSBaseParams.obtain(params);
        String topic = params.getString("topic");
        if (TextUtils.isEmpty(jsBaseParams.identifier) || TextUtils.isEmpty(topic)) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "identifier or topic is null!!!"));
            return;
        }
        SharedPreferencesUtil.addBooleanSharedPreference(SP_NAME, getKey(jsBaseParams.identifier, topic), true);
        observer.onNext(true);
        observer.onComplete();
    }

    /**
     * One key per account and topic, so accounts on the same device keep their own subscriptions.
     */
    static String getKey(String identifier, String topic) {
        return identifier + "_" + topic;
    }
}
