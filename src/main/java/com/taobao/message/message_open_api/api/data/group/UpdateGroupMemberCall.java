/*
 * Checks the account keys, then the group, member and extInfo, and hands all three unchanged to
 * the group member service of the facade registered for that identifier and dataSource. Unlike the
 * message calls, nothing is resolved first: the target from JSBaseParams goes straight to the
 * service. The whole call therefore runs before it returns, and only the service answers later,
 * through the DataObserver that wraps the caller's observer.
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
import com.taobao.message.message_open_api.util.ParamsUtil;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.Map;

/**
 * Changes one member ("member") of the group given as "target" with the fields in "extInfo"
 * (the member's nick in the group and the like) and answers the changed member.
 */
@Call(name = "dataAPI.group.updateGroupMember")
public class UpdateGroupMemberCall implements ICall<GroupMember> {

    @Override
    public void call(String name, JSONObject params, Map<String, Object> ext, IObserver<GroupMember> observer) {
        JSBaseParams jsBaseParams = JSBaseParams.obtain(params);
        // Without both keys there is no facade to look up, so this fails with "-1" before any
        // other field is read.
        if (TextUtils.isEmpty(jsBaseParams.identifier) || TextUtils.isEmpty(jsBaseParams.dataSource)) {
            observer.onError(new CallException("-1", "param error"));
            return;
        }
        // "member" is read like "target": an object with targetType and targetId.
        Target member = ParamsUtil.parseTarget(params.getJSONObject("member"));
        JSONObject extInfo = params.getJSONObject("extInfo");
        // An extInfo of {} counts as missing, since there would be nothing to change; this check
        // reports ERR_CODE_INVALID_PARAM rather than "-1".
        if (jsBaseParams.target == null || member == null || extInfo == null || extInfo.isEmpty()) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "target, member or extInfo is null!!!"));
            return;
        }
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsBaseParams.identifier, jsBaseParams.dataSource);
        // Both the facade and its member service are checked; either being absent ends in the same
        // "service null" error.
        if (dataSDKServiceFacade != null && dataSDKServiceFacade.getGroupMemberService() != null) {
            dataSDKServiceFacade.getGroupMemberService().updateGroupMember(jsBaseParams.target, member, extInfo, new DataObserver<GroupMember>(observer));
        } else {
            observer.onError(new CallException("-1", "service null "));
        }
    }
}
