/*
 * Removes a named tool from the chat input. call requires "actionName" in params and resolves the
 * chat input for the optional "id" from the open context in data. It then moves to the Android
 * main thread, calls removeChatInputTool with that name and completes the caller's observer. A
 * failed lookup becomes a CallException whose code is TAG. A missing actionName is rejected with
 * ERR_CODE_INVALID_PARAM without any lookup.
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Map;

@Call(name = "componentAPI.input.removeChatInputTool")
public class RemoveChatInputToolCall implements ICall<Void> {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "RemoveChatInputToolCall";

    private static final String ACTION_NAME = "actionName";

    @Override
    public void call(String bizType, final JSONObject params, Map<String, Object> data, final IObserver<Void> observer) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("call.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Ljava/util/Map;Lcom/taobao/message/message_open_api/core/IObserver;)V", new Object[]{this, bizType, params, data, observer});
            return;
        }
        if(params.containsKey(ACTION_NAME)){
            // observeOn(mainThread) makes both consumers, and so the view change and the observer
            // callbacks, run on the Android main thread. The lookup itself runs wherever
            // CUtil.getChatInput schedules it.
            CUtil.getChatInput(CUtil.getOpenContextFromContext(data),params.getString("id")).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Consumer<InputContract.IInput>() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void accept(InputContract.IInput inputView) throws Exception {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("accept.(Lcom/taobao/message/chat/api/component/chatinput/InputContract$IInput;)V", new Object[]{this, inputView});
                    } else {
                        // The tool is removed before onComplete, so completion is signalled only
                        // after removeChatInputTool returns. An actionName key mapped to null
                        // still passes the containsKey check and reaches this call as null.
                        inputView.removeChatInputTool(params.getString("actionName"));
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
                        observer.onError(new CallException(TAG,"RemoveChatInputToolCallgetChatInputException"));
                    }
                }
            });
        }else{
            // Reported synchronously, before any lookup, when actionName is absent.
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"actionName is null"));
        }
    }
}
