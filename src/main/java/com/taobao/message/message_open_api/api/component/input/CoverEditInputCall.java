/*
 * Replaces a chat input's edit area with a Weex view. The chat input found by the "id" parameter
 * is combined with the container's weex component. The weex component is assembled into the
 * input's parent group with props built from the "vo" parameter, and its UI view is passed to
 * coverEditInput. Completion is signalled from inside the combiner, while errors from either
 * source or from the combiner reach the observer through the subscription's error consumer.
 */
package com.taobao.message.message_open_api.api.component.input;

import com.alibaba.fastjson.JSONObject;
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

@Call(name = "componentAPI.input.coverEditInput")
public class CoverEditInputCall implements ICall<Void> {
    private final static String TAG = "CoverEditInput";
    private final static String VO = "vo";

    @Override
    public void call(String format, final JSONObject param, Map<String, Object> env, final IObserver<Void> observer) {
        // Without a "vo" key nothing is looked up, and only the error is sent.
        if(param.containsKey(VO)) {
            // completion is reported from the combiner; the subscription ignores results and reports errors
            Observable.combineLatest(CUtil.getChatInput(CUtil.getOpenContextFromContext(env), param.getString("id"))
                    , CUtil.getContainerFromContext(env).getComponent("component.key.base.weex")
                    , new BiFunction<InputContract.IInput, IComponentized, Object>() {
                        // This runs once both sources have emitted, and again on each later
                        // emission, which repeats the assembly and the completion. The input must
                        // be an AbsComponent under an AbsComponentGroup. A failed cast is
                        // reported to the observer by the error consumer.
                        @Override
                        public Object apply(InputContract.IInput o, IComponentized weexIComponent) {
                            WeexContract.WeexProps props = new WeexContract.WeexProps();
                            // The vo entry is converted to a WeexVO on each combine, so every
                            // later emission rebuilds the props from the same parameter data.
                            props.setWeexVO(param.getObject(VO, WeexVO.class));
                            ((AbsComponentGroup) ((AbsComponent) o).getParent()).assembleComponent(weexIComponent, props);
                            // The view is read after assembly, so coverEditInput receives the view
                            // of the component just assembled with these props.
                            o.coverEditInput(weexIComponent.getUIView());
                            // Completion is signalled before returning a non-null result.
                            observer.onComplete();
                            return weexIComponent;
                        }
                    }).subscribe(new Consumer<Object>() {
                // Emitted values are ignored because the combiner has already reported completion.
                @Override
                public void accept(Object o) throws Exception {
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // The message is the tag followed directly by the throwable's message, so a
                    // message "boom" gives "CoverEditInputboom", and a null message gives
                    // "CoverEditInputnull".
                    observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, TAG + throwable.getMessage()));
                }
            });
        }else {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,TAG+"vo is null"));
        }
    }
}
