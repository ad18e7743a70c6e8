package com.taobao.message.message_open_api.api.component.input;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * Registered under this call name. The mirror of AddInputHeaderCall: it takes the weex header that
 * addInputHeader placed above the chat input (the container's weex component) away again.
 */
@Call(name = "componentAPI.input.removeInputHeader")
public class RemoveInputHeaderCall implements ICall<Void> {
    private final static String TAG = "RemoveInputHeaderCall";
    private final static String ANIMATE = "animate";

    @Override
    public void call(final String format, final JSONObject param, Map<String, Object> env, final IObserver<Void> observer) {
        // The container hands back the weex component it made for addInputHeader, so its view is
        // the one shown above the input.
        Observable.combineLatest(CUtil.getChatComponent(CUtil.getOpenContextFromContext(env), param.getString("id"))
                , CUtil.getContainerFromContext(env).getComponent("component.key.base.weex")
                , new BiFunction<ChatContract.IChat, IComponentized, IComponentized>() {
                    @Override
                    public IComponentized apply(ChatContract.IChat chat, IComponentized weexIComponent) {
                        // "animate" defaults to false when absent.
                        chat.removeInputHeader(weexIComponent.getUIView(), param.containsKey(ANIMATE) ? param.getBoolean(ANIMATE) : false);
                        return weexIComponent;
                    }
                })
                // Once both have emitted the header is removed; later emissions are not taken.
                .take(1)
                .subscribe(new Consumer<IComponentized>() {
                    @Override
                    public void accept(IComponentized o) throws Exception {
                        observer.onComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        observer.onError(new CallException(TAG, throwable.toString()));
                    }
                });
    }
}
