/*
 * Updates one group's fields for a script and answers the changed group. The identifier and
 * dataSource select the data SDK facade. Then the target and a non-empty extInfo object are
 * required, all before any service lookup. The group service gets the target with extInfo as read
 * from the request, and its answer reaches the caller through a DataObserver around the caller's
 * observer.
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
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;

import java.util.Map;

/**
 * Changes the group given as "target" with the fields in "extInfo" (displayName, avatarURL and
 * the like) and answers the changed group.
 */
@Call(name = "dataAPI.group.updateGroup")
public class UpdateGroupCall implements ICall<Group> {

    @Override
    public void call(String name, JSONObject params, Map<String, Object> ext, IObserver<Group> observer) {
        JSBaseParams jsBaseParams = JSBaseParams.obtain(params);
        // Both are keys for the facade lookup; an empty one fails with the generic "-1" code.
        if (TextUtils.isEmpty(jsBaseParams.identifier) || TextUtils.isEmpty(jsBaseParams.dataSource)) {
            observer.onError(new CallException("-1", "param error"));
            return;
        }
        // Null when the key is absent; this is checked together with the target just below.
        JSONObject extInfo = params.getJSONObject("extInfo");
        // Without a group or anything to change the call is refused before any service lookup.
        if (jsBaseParams.target == null || extInfo == null || extInfo.isEmpty()) {
            // For example, "extInfo": {} is refused here just like a missing extInfo.
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "target or extInfo is null!!!"));
            return;
        }
        // Returns null when nothing is registered for this pair.
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsBaseParams.identifier, jsBaseParams.dataSource);
        if (dataSDKServiceFacade != null && dataSDKServiceFacade.getGroupService() != null) {
            // extInfo goes to the service as the JSONObject read from the request, with no field
            // filtering here.
            dataSDKServiceFacade.getGroupService().updateGroup(jsBaseParams.target, extInfo, new DataObserver<Group>(observer));
        } else {
            // Reached for a missing facade and for a facade without a group service.
            observer.onError(new CallException("-1", "service null "));
        }
    }
}
