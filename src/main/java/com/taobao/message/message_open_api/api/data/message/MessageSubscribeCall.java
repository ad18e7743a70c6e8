package com.taobao.message.message_open_api.api.data.message;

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
import com.taobao.message.message_open_api.core.observer.MessageEventObserver;

import java.util.List;
import java.util.Map;

/**
 * Subscription entry point for message events (event.data.message.arrive/delete/update), scoped
 * to one identifier and dataSource.
 */
@Call(name = "dataAPI.message.subscribe")
public class MessageSubscribeCall implements ISubscribeCall<SubscribeEvent<List>> {

    /**
     * Set only when the message service is found, so unsubscribe is a no-op otherwise.
     */
    private MessageEventObserver mEventObserver;

    @Override
    public void call(String methodName, JSONObject params, Map<String, Object> extra, IObserver<SubscribeEvent<List>> observer) {
        String key = params.getString("key");
        // The key is checked first, so a missing key reports ERR_CODE_EVENT_KEY_NULL.
        if (TextUtils.isEmpty(key)) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL, "event key is null!!!"));
            return;
        }

        JSBaseParams baseParams = JSBaseParams.obtain(params);
        if (TextUtils.isEmpty(baseParams.identifier) || TextUtils.isEmpty(baseParams.dataSource)) {
            observer.onError(new CallException("-1", "param error"));
            return;
        }
        IDataSDKServiceFacade serviceFacade = GlobalContainer.getInstance().get(
                IDataSDKServiceFacade.class, baseParams.identifier, baseParams.dataSource);
        if (serviceFacade != null && serviceFacade.getMessageService() != null) {
            // The observer forwards only the events whose name equals the key.
            mEventObserver = new MessageEventObserver<>(key, observer);
            mEventObserver.subscribe(serviceFacade.getMessageService());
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
