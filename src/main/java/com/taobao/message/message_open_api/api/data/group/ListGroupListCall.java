/*
 * Lists groups for a script, either the named ones or all of them. The identifier and dataSource
 * select the data SDK facade, and no target is needed. Which group service method runs depends
 * only on whether targetList is empty. Both paths pass the request's fetchStrategy and return
 * their list to the caller through a DataObserver around the caller's observer.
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
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;

import java.util.List;
import java.util.Map;

/**
 * Lists the groups named in "targets", or every group of the account when none is named.
 */
@Call(name = "dataAPI.group.listGroupList")
public class ListGroupListCall implements ICall<List<Group>> {

    @Override
    public void call(String name, JSONObject params, Map<String, Object> ext, IObserver<List<Group>> observer) {
        JSBaseParams jsBaseParams = JSBaseParams.obtain(params);
        // These keys pick the facade; an empty one fails with the generic "-1" code.
        if (TextUtils.isEmpty(jsBaseParams.identifier) || TextUtils.isEmpty(jsBaseParams.dataSource)) {
            observer.onError(new CallException("-1", "param error"));
            return;
        }
        // A pair with no registered facade gives null here.
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsBaseParams.identifier, jsBaseParams.dataSource);
        if (dataSDKServiceFacade != null && dataSDKServiceFacade.getGroupService() != null) {
            // An absent or empty "targets" array means all groups.
            if (CollectionUtil.isEmpty(jsBaseParams.targetList)) {
                // For example, a request with no "targets" key, or with "targets": [], ends up
                // here.
                dataSDKServiceFacade.getGroupService().listAllGroup(jsBaseParams.fetchStrategy, new DataObserver<List<Group>>(observer));
            } else {
                // A non-empty targetList is passed as it is, so only those groups are asked for.
                dataSDKServiceFacade.getGroupService().listGroupWithGroupIds(jsBaseParams.targetList, jsBaseParams.fetchStrategy, new DataObserver<List<Group>>(observer));
            }
        } else {
            // Covers both a missing facade and one without a group service.
            observer.onError(new CallException("-1", "service null "));
        }
    }
}
