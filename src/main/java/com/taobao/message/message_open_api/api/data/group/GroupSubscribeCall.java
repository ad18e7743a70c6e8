package com.taobao.message.message_open_api.api.data.group;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.api.ISubscribeCall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.GroupMemberEventObserver;

import java.util.List;
import java.util.Map;

/**
 * Subscription entry point for group member events (event.data.groupmember.arrive/delete/update),
 * scoped to one identifier and dataSource.
 */
@Call(name = "dataAPI.group.subscribe")
public class GroupSubscribeCall implements ISubscribeCall<SubscribeEvent<List>> {

    /**
     * Set only when the group member service is found, so unsubscribe is a no-op otherwise.
     */
    private GroupMemberEventObserver mEventObserver;

    @Override
    public void call(String name, JSONObject params, Map<String, Object> ext, IObserver<SubscribeEvent<List>> observer) {
        String key = params.getString("key");
        // The key is checked before the base params, as the other subscribe calls do.
        if (TextUtils.isEmpty(key)) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL, "event key is null!!!"));
            return;
        }

        JSBaseParams jsBaseParams = JSBaseParams.obtain(params);
        if (TextUtils.isEmpty(jsBaseParams.identifier) || TextUtils.isEmpty(jsBaseParams.dataSource)) {
            observer.onError(new CallException("-1", "param error"));
            return;
        }
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(
                IDataSDKServiceFacade.class, jsBaseParams.identifier, jsBaseParams.dataSource);
        if (dataSDKServiceFacade != null && dataSDKServiceFacade.getGroupMemberService() != null) {
            // The observer forwards only the events whose name equals the key.
            mEventObserver = new GroupMemberEventObserver<>(key, observer);
            mEventObserver.subscribe(dataSDKServiceFacade.getGroupMemberService());
        } else {
            observer.onError(new CallException("-1", "service null "));
        }
    }

    @Override
    public void unsubscribe() {
        if (mEventObserver != null) {
            mEventObserver.unsubscribe();
        }
    }
}
