/*
 * Subscribes a caller to container events for one key and forwards each event, converted, to the
 * caller's observer until the subscription is disposed. call reads the key, the subscription
 * options and an optional id from params, maps the key through mCompatMapping, and subscribes on
 * the container found in data. The Disposable handed to onSubscribe is kept in mDisposable, which
 * unsubscribe later disposes, so unsubscribe has an effect only after call has subscribed. Event
 * errors reach the caller as a CallException with code "-1". A missing or empty key is reported at
 * once and nothing is subscribed.
 */
package com.taobao.message.message_open_api.api.component.input;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.api.ISubscribeCall;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.bean.SubscribeOption;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.convert.event.IEventConvert;
import com.taobao.message.message_open_api.convert.event.InputEventConvert;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;
import com.taobao.message.message_open_api.util.ParamsUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

@Call(name = "componentAPI.input.subscribe")
public class InputSubscribeCall implements ISubscribeCall<SubscribeEvent<Object>> {
    /**
     * Every method here checks this field first. When it holds a non-null IpChange, the method
     * forwards its signature string and arguments to it and skips its own body. A null value fails
     * instanceof, so the local body runs.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "InputSubscribeCall";
    /**
     * Maps a requested key to the event name that is actually subscribed. A key with no entry, or
     * with an empty entry, is used unchanged.
     */
    private static Map<String, String> mCompatMapping = new HashMap<String, String>();

    /**
     * Written by onSubscribe and read by unsubscribe. A second call on the same instance
     * overwrites it, so unsubscribe then disposes only the latest subscription.
     */
    public Disposable mDisposable;
    public IEventConvert mEventConvert = new InputEventConvert();
    @Override
    public void call(String bizType, JSONObject params, Map<String, Object> data, final IObserver<SubscribeEvent<Object>> observer) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("call.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Ljava/util/Map;Lcom/taobao/message/message_open_api/core/IObserver;)V", new Object[]{this, bizType, params, data, observer});
            return;
        }
        // The key must be both present and non-empty. Otherwise the else branch reports
        // ERR_CODE_EVENT_KEY_NULL and nothing is subscribed.
        if(params.containsKey("key") && !TextUtils.isEmpty(params.getString("key"))){
            final String key = params.getString("key");
            // The intercept and sticky flags parsed here are passed straight to subscribeEvents.
            SubscribeOption subscribeOption = ParamsUtil.parseSubscribeOption(params);
            // id stays null when params lacks it, and that null is passed on to subscribeEvents.
            String id = null;
            if(params.containsKey("id")){
                id = params.getString("id");
            }
            // Example: with an entry mapping key "a" to "b", the container subscription uses "b",
            // while onNext still converts with the requested key "a".
            String compat = mCompatMapping.get(key);
            CUtil.getContainerFromContext(data).subscribeEvents(TextUtils.isEmpty(compat)?key:compat,subscribeOption.intercept, subscribeOption.sticky,id).subscribe(new Observer<BubbleEvent>() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void onSubscribe(Disposable d) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("onSubscribe.(Lio/reactivex/disposables/Disposable;)V", new Object[]{this, d});
                    } else {
                        mDisposable = d;
                    }
                }

                @Override
                public void onNext(BubbleEvent bubbleEvent) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("onNext.(Lcom/taobao/message/container/common/event/BubbleEvent;)V", new Object[]{this, bubbleEvent});
                    } else {
                        // Converts with the requested key rather than the mapped name, so the
                        // converter sees the key the caller asked for.
                        observer.onNext(mEventConvert.convert(key,bubbleEvent));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("onError.(Ljava/lang/Throwable;)V", new Object[]{this, e});
                    } else {
                        // The caller receives only the throwable's toString text, under code "-1".
                        observer.onError(new CallException("-1", e.toString()));
                    }
                }

                @Override
                public void onComplete() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("onComplete.()V", new Object[]{this});
                    } else {
                        observer.onComplete();
                    }
                }
            });
        }else{
            observer.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL, "event key is null!!!"));
        }
    }

    @Override
    public void unsubscribe() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unsubscribe.()V", new Object[]{this});
        } else if(mDisposable!=null){
            // Does nothing if call has not yet subscribed or took the missing-key branch.
            mDisposable.dispose();
        }
    }
}
