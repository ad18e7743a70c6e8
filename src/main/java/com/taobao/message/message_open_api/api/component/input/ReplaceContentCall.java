/*
 * Replaces the chat input's content with a Weex component built from the "vo" entry in params.
 * call combines two lookups: the chat input for the optional "id", and the container's
 * "component.key.base.weex" component. Once both have emitted, apply builds WeexProps from vo,
 * assembles the Weex component into the input's parent group, swaps the component's view into the
 * input and completes the caller's observer. Any error from either lookup or from apply reaches
 * the caller as ERR_CODE_INVALID_PARAM with TAG and the throwable's message. A missing vo is
 * rejected before any lookup.
 */
package com.taobao.message.message_open_api.api.component.input;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.api.component.chatinput.InputContract;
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

@Call(name = "componentAPI.input.replaceContent")
public class ReplaceContentCall implements ICall<Void> {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "ReplaceContent";
    private static final String VO = "vo";

    @Override
    public void call(String bizType, final JSONObject params, Map<String, Object> data, final IObserver<Void> observer) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("call.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Ljava/util/Map;Lcom/taobao/message/message_open_api/core/IObserver;)V", new Object[]{this, bizType, params, data, observer});
            return;
        }
        if(params.containsKey(VO)){
            // combineLatest calls apply only after each source has emitted at least one item. It
            // calls apply again for every later item from either source, and each such call
            // repeats the assembly and the completion.
            Observable.combineLatest(CUtil.getChatInput(CUtil.getOpenContextFromContext(data),params.getString("id")),
                                     CUtil.getContainerFromContext(data).getComponent("component.key.base.weex"), new BiFunction<InputContract.IInput, IComponentized, Object>() {

                    public static transient volatile IpChange $ipChange;

                    @Override
                    public Object apply(InputContract.IInput inputView, IComponentized componentized) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 instanceof IpChange) {
                            return ipChange2.ipc$dispatch("apply.(Lcom/taobao/message/chat/api/component/chatinput/InputContract$IInput;Lcom/taobao/message/container/common/component/IComponentized;)Ljava/lang/Object;", new Object[]{this, inputView, componentized});
                        }
                        WeexContract.WeexProps weexProps = new WeexContract.WeexProps();
                        // vo is converted to WeexVO by fastjson when apply runs, not when call
                        // checks for the key.
                        weexProps.setWeexVO(params.getObject(VO, WeexVO.class));
                        ((AbsComponentGroup)((AbsComponent)inputView).getParent()).assembleComponent(componentized,weexProps);
                        // Assembly runs first, so componentized is attached with the props before
                        // its view is taken by getUIView. The casts above require inputView to be
                        // an AbsComponent whose parent is an AbsComponentGroup. A
                        // ClassCastException thrown inside apply is routed by RxJava to the error
                        // consumer below.
                        inputView.replaceContent(componentized.getUIView());
                        // Completion is signalled inside the combiner, right after the
                        // replacement, on the thread that runs apply.
                        observer.onComplete();
                        return null;
                    }
                }).subscribe(new Consumer<Object>() {

                // The value that apply returns is not used. Completion of the caller happens in
                // apply, and errors are passed to the caller by the error consumer below.
                public static transient volatile IpChange $ipChange;

                @Override
                public void accept(Object o) throws Exception {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("accept.(Ljava/lang/Object;)V", new Object[]{this, o});
                        return;
                    }
                }
            }, new Consumer<Throwable>() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void accept(Throwable throwable) throws Exception {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("accept.(Ljava/lang/Throwable;)V", new Object[]{this, throwable});
                        return;
                    }
                    // Example: a throwable with message "boom" reaches the caller with code
                    // ERR_CODE_INVALID_PARAM and message "ReplaceContent boom"; a null message
                    // yields "ReplaceContent null".
                    observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, TAG + " " + throwable.getMessage()));
                }
            });

        }else{
            // Reported synchronously, before any lookup, when vo is absent.
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"ReplaceContentvo is null"));
        }
    }
}
