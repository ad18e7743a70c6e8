/*
 * Lists messages of one conversation, filtered by a single type and an optional list of types. A
 * missing dataSource can be filled in from bizType. The conversation is named either by a
 * conversationIdentifier, which is first resolved to a code asynchronously, or by a cid used
 * directly as the code. Both paths end in callImpl, which builds a MessageFilter, requests up to
 * 99 older messages and passes the message list, errors and completion to the observer.
 */
package com.taobao.message.message_open_api.api.data.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.util.ObjectUtil;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.message.getMessageListWithType")
public class GetMessageListWithTypeCall implements ICall<List<Message>> {

    private static final String TAG = "GetMessageListWithTypeCall";

    @Override
    public void call(String methodName, final JSONObject params, Map<String, Object> extra, final IObserver<List<Message>> observer) {
        final JSBaseParams baseParams = JSBaseParams.obtain(params);
        // -1 stands for "no type given", yet callImpl still adds it to the filter.
        final int type = params.containsKey("type")?params.getInteger("type"):-1;
        JSONArray jsonArray;
        // The assignment inside the condition keeps the parsed array for the map call; each
        // element goes through ObjectUtil.toInt, and a missing or empty array leaves types null.
        final List<Integer> types = params.containsKey("types")&&!CollectionUtil.isEmpty((jsonArray = params.getJSONArray("types")))?JAVA8.map(jsonArray, new JAVA8.Function<Object, Integer>() {
            @Override
            public Integer apply(Object o) {
                return ObjectUtil.toInt(o);
            }
        }):null;
        final String cid = params.containsKey("cid")?params.getString("cid"):null;
        // Derive the data source from the bizType when it is not given
        if(TextUtils.isEmpty(baseParams.dataSource) && params.containsKey("bizType")){
            int bizType=-1;
            try{
                // A parse failure is logged and leaves bizType at -1, which skips the lookup, as
                // does any negative value.
                bizType = params.getIntValue("bizType");
            }catch (Exception e){
                MessageLog.e(TAG,e.toString());
            }
            if(bizType>-1)
            {
                ICvsBizTypeMapperProvider.Types dts = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(String.valueOf(bizType));
                if(dts!=null)
                    baseParams.dataSource = dts.dataSourceType;
            }
        }
        // The identifier path takes precedence: when conversationIdentifier is set and both keys
        // are non-empty, cid is ignored.
        if(!TextUtils.isEmpty(baseParams.identifier)
                && !TextUtils.isEmpty(baseParams.dataSource)
                && baseParams.conversationIdentifier!=null){
            ConversationIdentifierCcodeMemCache.getInstance(baseParams.identifier,baseParams.dataSource).getCcode(baseParams.conversationIdentifier, new DataCallback<String>() {
                @Override
                public void onData(String ccode) {
                    // The resolved code may be empty; callImpl checks this and reports "ccode
                    // null".
                    callImpl(baseParams.identifier,baseParams.dataSource,ccode,type,types,observer);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(String errorCode, String errorMsg, Object postData) {
                    observer.onError(new CallException("-1", "service null "));
                }
            });
            // Returning here keeps the cid path below from also running.
            return ;
        }
        // This is reached only when the conversationIdentifier path did not apply, so cid is
        // required as the code itself.
        if (TextUtils.isEmpty(baseParams.identifier)
                || TextUtils.isEmpty(baseParams.dataSource)
                || TextUtils.isEmpty(cid)) {
            observer.onError(new CallException("-1", "param error"));
            return;
        }
        callImpl(baseParams.identifier,baseParams.dataSource,cid,type,types, observer);
    }

    /**
     * Both paths share this method; ccode names the conversation, type is always sent, and types
     * is added only when non-empty.
     */
    public void callImpl(String identifier,String dataSourceType,String ccode,int type,List<Integer> types,final IObserver<List<Message>> observer) {
        if (TextUtils.isEmpty(ccode)) {
            observer.onError(new CallException("-1", "ccode null "));
            return;
        }
        MessageFilter messageFilter = new MessageFilter();
        // The single type is always added, even -1; how it combines with the list set below is up
        // to MessageFilter.
        messageFilter.addMsgType(type);
        //判断是否有多type
        if(!CollectionUtil.isEmpty(types)){
            messageFilter.setMsgTypes(types);
        }
        final IDataSDKServiceFacade serviceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, dataSourceType);
        Map<String,Object> extras = new HashMap<>();
        // The needComposeData flag travels to listMessageByFilter in the extras map.
        extras.put("needComposeData",true);
        if(serviceFacade!=null && serviceFacade.getMessageService()!=null) {
            // Asks for 99 messages with FetchTypeOld; the MessageResult is adapted to the caller's
            // List<Message> observer by the inner IObserver.
            serviceFacade.getMessageService().listMessageByFilter(ccode, messageFilter, null, 99, FetchType.FetchTypeOld, extras, new DataObserver<MessageResult>(new IObserver<MessageResult>() {
                @Override
                public void onNext(MessageResult messages) {
                    // A null result becomes an error "value is empty"; otherwise only the message
                    // list inside MessageResult is forwarded.
                    if (messages == null) {
                        observer.onError(new CallException("value is empty"));
                    } else {
                        observer.onNext(messages.getData());
                    }
                }

                @Override
                public void onError(CallException e) {
                    observer.onError(e);
                }

                @Override
                public void onComplete() {
                    observer.onComplete();
                }
            }));
        }else{
            observer.onError(new CallException("-1","service null "));
        }
    }

}
