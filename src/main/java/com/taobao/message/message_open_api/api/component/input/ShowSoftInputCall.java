/*
 * Handles the "componentAPI.input.showSoftInput" call. It looks up the chat input component named
 * by the "id" parameter, using the open context held in the call context, and asks it to show the
 * soft keyboard before completing the observer. A lookup error is reported as a CallException
 * tagged with TAG, and the original throwable is not passed on.
 */
package com.taobao.message.message_open_api.api.component.input;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import io.reactivex.functions.Consumer;

import java.util.Map;

@Call(name = "componentAPI.input.showSoftInput")
public class ShowSoftInputCall implements ICall<Void> {
    private static final String TAG = "ShowSoftInputCall";
    @Override
    public void call(String component, JSONObject param, Map<String, Object> context, final IObserver<Void> observer) {
        CUtil.getChatInput(CUtil.getOpenContextFromContext(context), param.getString("id")).subscribe(new Consumer<InputContract.IInput>() {
            @Override
            public void accept(InputContract.IInput input) throws Exception {
                input.showSoftInput();
                // Completion carries no value because the call's result type is Void.
                observer.onComplete();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                observer.onError(new CallException(TAG,"ShowSoftInputCallgetChatInputException"));
            }
        });
    }
}
