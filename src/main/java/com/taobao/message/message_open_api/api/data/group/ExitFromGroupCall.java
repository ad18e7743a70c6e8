/*
 * Makes the current account leave one group. The identifier and dataSource from the request select
 * the data SDK facade from the global container, and they must be non-empty before the target is
 * checked. With a target and a group member service present, the exit request goes out and its
 * Boolean answer is handed to the caller through a DataObserver around the caller's observer.
 */
package com.taobao.message.message_open_api.api.data.group;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;

import java.util.Map;

/**
 * The signed-in account leaves the group given as "target"; answers whether it did.
 */
@Call(name = "dataAPI.group.exitFromGroup")
public class ExitFromGroupCall implements ICall<Boolean> {

    @Override
    public void call(String name, JSONObject params, Map<String, Object> ext, IObserver<Boolean> observer) {
        JSBaseParams jsBaseParams = JSBaseParams.obtain(params);
        // Both values are keys for the facade lookup; an empty one fails with the generic "-1"
        // code.
        if (TextUtils.isEmpty(jsBaseParams.identifier) || TextUtils.isEmpty(jsBaseParams.dataSource)) {
            observer.onError(new CallException("-1", "param error"));
            return;
        }
        // A missing target fails with the invalid-param code instead, telling the caller the group
        // itself was not named.
        if (jsBaseParams.target == null) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "target is null!!!"));
            return;
        }
        // Returns null when nothing is registered for this identifier and dataSource pair.
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsBaseParams.identifier, jsBaseParams.dataSource);
        if (dataSDKServiceFacade != null && dataSDKServiceFacade.getGroupMemberService() != null) {
            // Leaving is a member operation, so it goes to the group member service.
            dataSDKServiceFacade.getGroupMemberService().exitFromGroup(jsBaseParams.target, new DataObserver<Boolean>(observer));
        } else {
            // Reached both when the facade is absent and when it has no group member service.
            observer.onError(new CallException("-1", "service null "));
        }
    }
}
