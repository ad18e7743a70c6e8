/*
 * Handles the user-settings read call. Each statusSwitch entry is copied into a string map, the
 * map is passed to UserSettingSwitch.readAll, and its result is emitted before completion. If
 * statusSwitch is empty, the call fails with the invalid-param error code instead.
 */
package com.taobao.message.message_open_api.api.tools;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.config.usersetting.UserSettingSwitch;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.HashMap;
import java.util.Map;

@Call(name = "toolAPI.userSettings.read")
public class UserSettingsReadCall implements ICall<Map<String, String>> {
    @Override
    public void call(String s, final JSONObject param, Map<String, Object> assistMap, final IObserver<Map<String, String>> observer) {
        //validate param
        String identifier = param.getString("identifier");
        JSONObject statusSwitch = param.getJSONObject("statusSwitch");

        // Only a non-empty statusSwitch goes on; otherwise the observer gets
        // ERR_CODE_INVALID_PARAM.
        if (!CollectionUtil.isEmpty(statusSwitch)) {
            final Map<String, String> result = new HashMap<>();
            // Values are turned into strings with String.valueOf. For example, true becomes
            // "true", 1 becomes "1" and a null value becomes "null".
            JAVA8.forEach(statusSwitch, (entry) ->
                    result.put(entry.getKey(), String.valueOf(entry.getValue())));
            // readAll's returned map is the single emitted value, and onComplete follows it.
            observer.onNext(UserSettingSwitch.readAll(result));
            observer.onComplete();
        }else{
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param is invalid!!!"));
        }
    }
}
