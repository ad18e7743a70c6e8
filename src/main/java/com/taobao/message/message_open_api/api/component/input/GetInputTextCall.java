/*
 * Returns the current text of a chat input. The input found by the "id" parameter in the open
 * context from env is asked for its text, which is sent to the observer as a String followed by
 * completion. A failed lookup becomes a CallException tagged with the class name.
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

@Call(name = "componentAPI.input.getInputText")
public class GetInputTextCall  implements ICall<String> {
    public static final String TAG = "GetInputTextCall";
    @Override
    public void call(String format, final JSONObject param, Map<String, Object> env, final IObserver<String> observer) {
        CUtil.getChatInput(CUtil.getOpenContextFromContext(env), param.getString("id")).subscribe(new Consumer<InputContract.IInput>() {
            @Override
            public void accept(InputContract.IInput input) throws Exception {
                // toString turns whatever text type getInputText returns into the String the
                // observer expects; a null text would throw here.
                observer.onNext(input.getInputText().toString());
                observer.onComplete();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                observer.onError(new CallException(TAG,TAG+"getChatInputException"));
            }
        });
    }
}
