/*
 * Fetches chosen members of one group for a script. The identifier and dataSource select the data
 * SDK facade, the target names the group and targetList names the members. These are checked in
 * that order, each failing before any service call. The group member service receives the group,
 * the member list and the fetchStrategy, and answers the caller through a DataObserver around the
 * caller's observer.
 */
package com.taobao.message.message_open_api.api.data.group;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;

import java.util.List;
import java.util.Map;

/**
 * Lists the members named in "targets" of the group given as "target".
 */
@Call(name = "dataAPI.group.getGroupMemberWithTargets")
public class GetGroupMemberWithTargetsCall implements ICall<List<GroupMember>> {

    @Override
    public void call(String name, JSONObject params, Map<String, Object> ext, IObserver<List<GroupMember>> observer) {
        JSBaseParams jsBaseParams = JSBaseParams.obtain(params);
        // Both are keys for the facade lookup; an empty one fails with the generic "-1" code.
        if (TextUtils.isEmpty(jsBaseParams.identifier) || TextUtils.isEmpty(jsBaseParams.dataSource)) {
            observer.onError(new CallException("-1", "param error"));
            return;
        }
        // Both the group and at least one member are required.
        if (jsBaseParams.target == null || CollectionUtil.isEmpty(jsBaseParams.targetList)) {
            // One error covers both cases; an absent list and an empty one are refused alike.
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "target or targets is null!!!"));
            return;
        }
        // Returns null when nothing is registered for this pair, handled below.
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsBaseParams.identifier, jsBaseParams.dataSource);
        if (dataSDKServiceFacade != null && dataSDKServiceFacade.getGroupMemberService() != null) {
            // The list is passed as JSBaseParams holds it, so its order and any repeated ids go to
            // the service unchanged.
            dataSDKServiceFacade.getGroupMemberService().listGroupMembersWithMemberIds(jsBaseParams.target, jsBaseParams.targetList, jsBaseParams.fetchStrategy, new DataObserver<List<GroupMember>>(observer));
        } else {
            // Reached for a missing facade and for a facade without a group member service.
            observer.onError(new CallException("-1", "service null "));
        }
    }
}
