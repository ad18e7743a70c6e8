/*
 * Handles the user-settings write call. Each statusSwitch entry is stringified into a map that
 * UserSettingSwitch.writeAll stores, and the observer then completes with no value. If
 * statusSwitch is empty, the call fails with the invalid-param error code.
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

@Call(name = "toolAPI.userSettings.write")
public class UserSettingsWriteCall implements ICall<Void> {
    @Override
    public void call(String s, final JSONObject param, Map<String, Object> assistMap, final IObserver<Void> observer) {
        //validate param
        String identifier = param.getString("identifier");
        JSONObject statusSwitch = param.getJSONObject("statusSwitch");

        // Only a non-empty statusSwitch is written; otherwise the observer gets
        // ERR_CODE_INVALID_PARAM.
        if (!CollectionUtil.isEmpty(statusSwitch)) {
            final Map<String, String> result = new HashMap<>();
            // String.valueOf stringifies every value. For example, false becomes "false" and 0
            // becomes "0".
            JAVA8.forEach(statusSwitch, (entry) ->
                    result.put(entry.getKey(), String.valueOf(entry.getValue())));
            UserSettingSwitch.writeAll((result));
            // Completion is signalled right after writeAll returns, with no onNext, because the
            // result type is Void.
            observer.onComplete();
        }else{
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param is invalid!!!"));
        }
    }
}
