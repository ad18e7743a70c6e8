/*
 * Handles the "componentAPI.msgflow.subscribe" call. It reads an event key, maps known legacy keys
 * through mCompatMapping, and subscribes to that key on the container taken from the call context,
 * using the intercept and sticky options parsed from the parameters and an optional "id". Each
 * BubbleEvent is converted by mEventConvert under the caller's original key and pushed to the
 * observer. The observer and the disposable are kept in fields so that unsubscribe can complete
 * the one and dispose the other, so one instance tracks only its latest subscription.
 */
package com.taobao.message.message_open_api.api.component.msgflow;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.api.ISubscribeCall;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.bean.SubscribeOption;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.convert.event.IEventConvert;
import com.taobao.message.message_open_api.convert.event.MsgflowEventConvert;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;
import com.taobao.message.message_open_api.util.ParamsUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

@Call(name = "componentAPI.msgflow.subscribe")
public class MsgFlowSubscribeCall implements ISubscribeCall<SubscribeEvent<Object>> {

    /**
     * Set in onSubscribe, and null until the container's stream has been subscribed.
     */
    public Disposable mDisposable;
    private IObserver mObserver;
    public IEventConvert mEventConvert = new MsgflowEventConvert();
    // Maps legacy event keys to the keys the container actually emits
    private static Map<String, String> mCompatMapping = new HashMap<String, String>();
    static {
        mCompatMapping.put("event.component.msgflow.messageExposed", "event.message.msgflow.itemExpose");

    }
    private static final String TAG = "MsgFlowSubscribeCall";

    @Override
    public void call(String component, JSONObject param, Map<String, Object> context, final IObserver<SubscribeEvent<Object>> observer) {
        // The observer is stored before validation, so unsubscribe completes it even when the call
        // ended in an error.
        this.mObserver = observer;
        if (param.containsKey("key")) {
            final String key = param.getString("key");

            if (TextUtils.isEmpty(key)) {
                observer.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL, "event key is null!!!"));
                return;
            }

            SubscribeOption subscribeOption = ParamsUtil.parseSubscribeOption(param);
            String id = null;
            if (param.containsKey("id")) {
                id = param.getString("id");
            }

            // Example: "event.component.msgflow.messageExposed" resolves to
            // "event.message.msgflow.itemExpose", while any other key finds no mapping and is used
            // as given.
            String targetKey = mCompatMapping.get(key);

            CUtil.getContainerFromContext(context).subscribeEvents(TextUtils.isEmpty(targetKey) ? key : targetKey, subscribeOption.intercept, subscribeOption.sticky, id).subscribe(new Observer<BubbleEvent>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mDisposable = d;
                }

                @Override
                public void onNext(BubbleEvent bubbleEvent) {
                    // The converter gets the caller's key, not targetKey, so converted events keep
                    // the name the caller subscribed with.
                    observer.onNext(mEventConvert.convert(key, bubbleEvent));
                }

                @Override
                public void onError(Throwable e) {
                    observer.onError(new CallException("-1",e.toString()));
                }

                @Override
                public void onComplete() {
                    observer.onComplete();
                }
            });
        } else {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL, "event key is null!!!"));
        }

    }


    @Override
    public void unsubscribe() {
        // The observer is completed here because disposing the subscription stops delivery without
        // sending any terminal signal.
        if (mObserver != null) {
            mObserver.onComplete();
        }
        if (null != mDisposable) {
            mDisposable.dispose();
        }
    }
}
