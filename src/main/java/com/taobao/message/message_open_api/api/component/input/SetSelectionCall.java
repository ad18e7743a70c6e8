/*
 * Moves the chat input's cursor to the position given by the "selection" entry of params. call
 * requires that key, resolves the chat input for the optional "id" from the open context in data,
 * calls setSelection with the value and then completes the caller's observer. A failed lookup
 * becomes a CallException whose code is this class's TAG. A missing selection is rejected with
 * ERR_CODE_INVALID_PARAM before any lookup.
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

@Call(name = "componentAPI.input.setSelection")
public class SetSelectionCall implements ICall<Void> {
    public static transient volatile IpChange $ipChange;
    /**
     * Its value is the error code used when the input lookup fails, in the error consumer below.
     */
    private static final String TAG = "HideContentAndSoftInput";

    private static final String SELECTION = "selection";

    @Override
    public void call(String bizType, final JSONObject params, Map<String, Object> data, final IObserver<Void> observer) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("call.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Ljava/util/Map;Lcom/taobao/message/message_open_api/core/IObserver;)V", new Object[]{this, bizType, params, data, observer});
            return;
        }
        if(params.containsKey(SELECTION)){
            CUtil.getChatInput(CUtil.getOpenContextFromContext(data),params.getString("id")).subscribe(new Consumer<InputContract.IInput>() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void accept(InputContract.IInput inputView) throws Exception {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("accept.(Lcom/taobao/message/chat/api/component/chatinput/InputContract$IInput;)V", new Object[]{this, inputView});
                    } else {
                        // fastjson's getInteger converts the stored value to an Integer before
                        // setSelection; a stored number 3 and the numeric string "3" both give 3.
                        inputView.setSelection(params.getInteger(SELECTION));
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
                        // Only a fixed message reaches the caller; the throwable's details are not
                        // passed on.
                        observer.onError(new CallException(TAG,"HideContentAndSoftInputgetChatInputException"));
                    }
                }
            });
        }else{
            // Reported synchronously, before any lookup, when selection is absent.
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"selection is null"));
        }
    }
}
