/*
 * Answers whether a chat input already holds an item with a given action name. After the
 * actionName parameter is checked, the input is looked up by the "id" parameter in the open
 * context from env. Its containsChatInputItem result is sent through observer.onNext, followed by
 * onComplete. Lookup failures and a missing actionName go to observer.onError instead, so the
 * observer gets either a value and completion or an error.
 */
package com.taobao.message.message_open_api.api.component.input;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import io.reactivex.functions.Consumer;

import java.util.Map;

@Call(name = "componentAPI.input.containsChatInputItem")
public class ContainsChatInputItemCall implements ICall<Boolean> {
    private final static String TAG = "ContainsChatInputItemCall";
    private static final String ACTION_NAME = "actionName";

    @Override
    public void call(String format, final JSONObject param, Map<String, Object> env, final IObserver<Boolean> observer) {
            if(param.containsKey(ACTION_NAME)) {
                CUtil.getChatInput(CUtil.getOpenContextFromContext(env), param.getString("id")).subscribe(new Consumer<InputContract.IInput>() {
                    @Override
                    public void accept(InputContract.IInput input) throws Exception {
                        // The value is emitted before completion, so observers read it from
                        // onNext; this repeats for each input the lookup emits.
                        observer.onNext(input.containsChatInputItem(param.getString(ACTION_NAME)));
                        observer.onComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        observer.onError(new CallException(TAG,TAG+"getChatInputException"));
                    }
                });
            }else {
                observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,ACTION_NAME+" is null"));
            }

    }
}
