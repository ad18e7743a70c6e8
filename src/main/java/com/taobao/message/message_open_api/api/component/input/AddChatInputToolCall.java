/*
 * Handles the open-API call that adds a tool item to a chat input. It first checks that the
 * parameters carry a chatInputItem entry, then looks up the input component by the "id" parameter
 * through the open context taken from env. The entry is converted to a ChatInputItemVO and handed
 * to that input, and then completion is signalled. A failed lookup and a missing entry both end in
 * observer.onError.
 */
package com.taobao.message.message_open_api.api.component.input;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import io.reactivex.functions.Consumer;

import java.util.Map;

@Call(name = "componentAPI.input.addChatInputTool")
public class AddChatInputToolCall implements ICall<Void> {
    private final static String TAG = "AddChatInputToolCall";
    /**
     * Parameter key checked before any lookup; a key that is present with a null value still
     * passes the check.
     */
    private static final String CHAT_INPUT_ITEM = "chatInputItem";
    @Override
    public void call(String format, final JSONObject param, Map<String, Object> env, final IObserver<Void> observer) {
            if(param.containsKey(CHAT_INPUT_ITEM)) {
                CUtil.getChatInput(CUtil.getOpenContextFromContext(env), param.getString("id")).subscribe(new Consumer<InputContract.IInput>() {
                    @Override
                    public void accept(InputContract.IInput input) throws Exception {
                        input.addChatInputTool(param.getObject(CHAT_INPUT_ITEM, ChatInputItemVO.class));
                        observer.onComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The lookup error itself is dropped, and the reported code is the class
                        // tag.
                        observer.onError(new CallException(TAG,TAG+"getChatInputException"));
                    }
                });
            }else {
                observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,CHAT_INPUT_ITEM+" is null"));
            }

    }
}
