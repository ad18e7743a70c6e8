/*
 * Handles an input request that requires a "text" entry in params. It resolves the chat input
 * component for the optional "id", using the open context taken from data, and reports completion
 * to the caller's observer once that component is delivered. A failure to resolve the input
 * reaches the caller as a CallException whose code is TAG. A request without "text" is rejected
 * with ERR_CODE_INVALID_PARAM before any lookup.
 */
package com.taobao.message.message_open_api.api.component.input;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import io.reactivex.functions.Consumer;

import java.util.Map;

@Call(name = "componentAPI.input.insertTextAtCursor")
public class InsertTextAtCursorCall implements ICall<Void> {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "InsertTextAtCursor";

    /**
     * The presence of this key in params gates the lookup. containsKey accepts it even when it is
     * mapped to null.
     */
    private static final String TEXT = "text";

    @Override
    public void call(String bizType, JSONObject params, Map<String, Object> data, final IObserver<Void> observer) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("call.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Ljava/util/Map;Lcom/taobao/message/message_open_api/core/IObserver;)V", new Object[]{this, bizType, params, data, observer});
            return;
        }
        if(params.containsKey(TEXT)){
            // params.getString("id") yields null when id is absent, and that value is handed to
            // CUtil.getChatInput as is.
            CUtil.getChatInput(CUtil.getOpenContextFromContext(data),params.getString("id")).subscribe(new Consumer<InputContract.IInput>() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void accept(InputContract.IInput inputView) throws Exception {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("accept.(Lcom/taobao/message/chat/api/component/chatinput/InputContract$IInput;)V", new Object[]{this, inputView});
                    } else {
                        // Runs once per input the lookup emits, so a source that emits more than
                        // once completes the observer each time.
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
                        // The code is TAG and the message is a fixed string; the throwable's own
                        // details are not passed on.
                        observer.onError(new CallException(TAG,"InsertTextAtCursorgetChatInputException"));
                    }
                }
            });
        }else{
            // Reported synchronously, before any lookup, whenever "text" is absent.
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"selection is null"));
        }
    }
}
