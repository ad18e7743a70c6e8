/*
 * Opens the chat input's extend panel. call resolves the chat input for the optional "id" in
 * params from the open context in data, then calls showExtendPanel and completes the caller's
 * observer. There is no parameter check, so every call attempts the lookup. A failed lookup
 * reaches the caller as a CallException whose code is TAG.
 */
package com.taobao.message.message_open_api.api.component.input;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import io.reactivex.functions.Consumer;

import java.util.Map;

@Call(name = "componentAPI.input.showExtendPanel")
public class ShowExtendPanelCall implements ICall<Void> {
    public static transient volatile IpChange $ipChange;
    /**
     * Used as the error code of a failed lookup in the error consumer below.
     */
    public static final String TAG = "ShowExtendPanelCall";

    @Override
    public void call(String bizType, JSONObject params, Map<String, Object> data, final IObserver<Void> observer) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("call.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Ljava/util/Map;Lcom/taobao/message/message_open_api/core/IObserver;)V", new Object[]{this, bizType, params, data, observer});
            return;
        }
        // An absent id gives null here, and that value is passed to the lookup unchanged.
        CUtil.getChatInput(CUtil.getOpenContextFromContext(data), params.getString("id")).subscribe(new Consumer<InputContract.IInput>() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void accept(InputContract.IInput inputView) throws Exception {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("accept.(Lcom/taobao/message/chat/api/component/chatinput/InputContract$IInput;)V", new Object[]{this, inputView});
                } else {
                    // The panel is shown before onComplete, so completion follows the change; this
                    // repeats for every input the lookup emits.
                    inputView.showExtendPanel();
                    observer.onComplete();
                }
            }
        }, new Consumer<Throwable>() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void accept(Throwable throwable) throws Exception {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("accept.(Ljava/lang/Throwable;)V", new Object[]{this, throwable});
                } else {
                    // Only a fixed message is passed on; the throwable itself is not included.
                    observer.onError(new CallException(TAG,"ShowExtendPanelCallgetChatInputException"));
                }
            }
        });
    }
}
