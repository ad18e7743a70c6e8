/*
 * Validates the account keys and collects the message codes synchronously, then resolves the
 * conversation's ccode through the per-account memory cache. In the cache callback it pairs each
 * code with that ccode and asks the message service for the messages. Every failure reaches the
 * caller as one onError on the given observer, and a successful lookup answers through the
 * DataObserver wrapping it. The service facade is looked up only after the ccode is known, inside
 * the callback.
 */
package com.taobao.message.message_open_api.api.data.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.message.message_open_api.util.ParamsUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the JS call that lists the messages named in "msgCodes" (objects with messageId and
 * clientId) of one conversation, after resolving its conversationIdentifier to a ccode.
 */
@Call(name = "dataAPI.message.listMsgByMsgCode")
public class ListMessageByMsgCodeCall implements ICall<List<Message>> {

    @Override
    public void call(String methodName, final JSONObject params, Map<String, Object> extra, final IObserver<List<Message>> observer) {
        final JSBaseParams baseParams = JSBaseParams.obtain(params);
        // A missing identifier, dataSource or conversationIdentifier gives "-1", while bad call
        // content below gives ERR_CODE_INVALID_PARAM.
        if (TextUtils.isEmpty(baseParams.identifier)
                || TextUtils.isEmpty(baseParams.dataSource)
                || baseParams.conversationIdentifier == null) {
            observer.onError(new CallException("-1", "param error"));
            return;
        }
        // Entries that are not objects with a code are skipped; with none left there is nothing
        // to ask for.
        final List<MsgCode> msgCodes = new ArrayList<>();
        JSONArray codeArray = params.getJSONArray("msgCodes");
        if (codeArray != null) {
            for (int i = 0; i < codeArray.size(); i++) {
                MsgCode msgCode = ParamsUtil.parseMsgCode(codeArray.getJSONObject(i));
                if (msgCode != null) {
                    msgCodes.add(msgCode);
                }
            }
        }
        // Reached with an absent "msgCodes", an empty array, or an array where every entry failed
        // to parse; for example, three entries of which none parse leave the list empty, and the
        // call ends here without touching the cache.
        if (CollectionUtil.isEmpty(msgCodes)) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "msgCodes is empty!!!"));
            return;
        }
        // The codes list is final because this callback reads it later, after the method has
        // returned.
        ConversationIdentifierCcodeMemCache.getInstance(baseParams.identifier, baseParams.dataSource).getCcode(baseParams.conversationIdentifier, new DataCallback<String>() {
            @Override
            public void onData(String ccode) {
                // An empty ccode means the identifier could not be mapped to a conversation, so no
                // lookup is tried.
                if (TextUtils.isEmpty(ccode)) {
                    observer.onError(new CallException("-1", "ccode null "));
                    return;
                }
                // Each code is located in the one resolved conversation.
                List<MsgLocate> msgLocates = new ArrayList<>(msgCodes.size());
                for (MsgCode msgCode : msgCodes) {
                    MsgLocate msgLocate = new MsgLocate();
                    msgLocate.setCode(msgCode);
                    msgLocate.setCid(ccode);
                    msgLocates.add(msgLocate);
                }
                Map<String, Object> extras = new HashMap<>();
                // The flag is passed to the message service as is.
                extras.put("needComposeData", true);
                IDataSDKServiceFacade serviceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, baseParams.identifier, baseParams.dataSource);
                if (serviceFacade != null && serviceFacade.getMessageService() != null) {
                    serviceFacade.getMessageService().listMessageByMessageCode(msgLocates, extras, new DataObserver<List<Message>>(observer));
                } else {
                    observer.onError(new CallException("-1", "service null "));
                }
            }

            // Nothing is done here; the caller's observer is not touched when the cache finishes.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
                // Cache failures surface as "service null", as in the other message calls.
                observer.onError(new CallException("-1", "service null "));
            }
        });
    }
}
