package com.taobao.message.message_open_api.api.component.input;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.ui.component.weex.WeexContract;
import com.taobao.message.container.ui.component.weex.WeexVO;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * Registered under this call name. It places a weex view, built from param "vo", as a header above
 * the chat input.
 */
@Call(name = "componentAPI.input.addInputHeader")
public class AddInputHeaderCall implements ICall<Void> {
    private final static String TAG = "AddInputHeaderCall";
    private final static String AFFECT_MESSAGE_FLOW = "affectMessageFlow";
    private final static String VO = "vo";

    @Override
    public void call(final String format, final JSONObject param, Map<String, Object> env, final IObserver<Void> observer) {
        // Only the presence of "vo" is checked. Its value is converted inside the combiner.
        if(param.containsKey(VO)) {
            // completion is reported from the combiner; errors are passed on to the observer
            Observable.combineLatest(CUtil.getChatComponent(CUtil.getOpenContextFromContext(env), param.getString("id"))
                    , CUtil.getContainerFromContext(env).getComponent("component.key.base.weex")
                    , new BiFunction<ChatContract.IChat, IComponentized, Object>() {
                        // combineLatest runs this only after both the chat component and the weex
                        // component have emitted. It runs again on each later emission, so the
                        // header would be assembled, added and completed again.
                        @Override
                        public Object apply(ChatContract.IChat o, IComponentized weexIComponent) {
                            // The chat component must be an AbsComponent whose parent is an
                            // AbsComponentGroup. If a cast fails, the exception reaches the
                            // error consumer below, which reports it to the observer.
                            // "affectMessageFlow" defaults to false when absent.
                            WeexContract.WeexProps props = new WeexContract.WeexProps();
                            props.setWeexVO(param.getObject(VO, WeexVO.class));
                            ((AbsComponentGroup) ((AbsComponent) o).getParent()).assembleComponent(weexIComponent, props);
                            o.addInputHeader(weexIComponent.getUIView(), param.containsKey(AFFECT_MESSAGE_FLOW) ? param.getBoolean(AFFECT_MESSAGE_FLOW) : false);
                            // Completion is signalled before the return. In RxJava 2, a null
                            // combiner result becomes an error, so a non-null value is returned.
                            observer.onComplete();
                            return Boolean.TRUE;
                        }
                    }).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                }
            }, new Consumer<Throwable>() {
                // The error consumer stops RxJava from sending errors to its global handler.
                @Override
                public void accept(Throwable throwable) throws Exception {
                    observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, String.valueOf(throwable)));
                }
            });
        }else{
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"vo is null"));
        }

    }
}
