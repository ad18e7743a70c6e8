/*
 * Returns one page of a conversation's messages by building a SearchMessageRule and running
 * searchMessage on the message service. The conversationIdentifier is first resolved to a
 * conversation code, and all rule building happens inside that callback, because the rule needs
 * the code for setCcodes. Optional type, cursor, limit and extInfo parameters narrow the search.
 * The search result's item list, errors and completion are forwarded to the observer.
 */
package com.taobao.message.message_open_api.api.data.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.SearchResultItem;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.message.getMessagePageWithType",level = 2)
public class GetPageMessageListWithTypeCall implements ICall<List<SearchResultItem<SearchMessage>>> {

    @Override
    public void call(String methodName, final JSONObject params, Map<String, Object> extra, final IObserver<List<SearchResultItem<SearchMessage>>> observer) {
        final JSBaseParams baseParams = JSBaseParams.obtain(params);
        // There is no bizType fallback or cid path here, so all three fields are required.
        if(TextUtils.isEmpty(baseParams.identifier)
                || TextUtils.isEmpty(baseParams.dataSource)
                || baseParams.conversationIdentifier==null){
            observer.onError(new CallException("-1","param error"));
            return ;
        }
        ConversationIdentifierCcodeMemCache.getInstance(baseParams.identifier,baseParams.dataSource).getCcode(baseParams.conversationIdentifier, new DataCallback<String>() {
            @Override
            public void onData(final String ccode) {
                // An empty resolved code ends the call with "ccode null" before any rule is built.
                if (TextUtils.isEmpty(ccode)) {
                    observer.onError(new CallException("-1", "ccode null "));
                    return;
                }
                // type is read as JSON array text, for example "[1,2]" parsed to [1, 2]; an empty
                // list is treated the same as a missing one below.
                List<Integer> types = params.containsKey("type") ? JSON.parseArray(params.getString("type"), Integer.class) : null;
                // Only the cursor's sorted time is used, and it goes into searchParams under
                // "cursor" rather than into the rule.
                SearchMessage cursor = params.containsKey("cursor") ? params.getObject("cursor", SearchMessage.class) : null;
                // The page size defaults to 30 when limit is absent.
                int pageSize = params.containsKey("limit") ? params.getIntValue("limit") : 30;
                JSONObject extInfo = params.containsKey("extInfo") ? params.getJSONObject("extInfo") : null;
                Map<String, Object> searchParams = new HashMap<>();
                if (cursor != null) {
                    searchParams.put("cursor", cursor.getSortedTime());
                }
                SearchMessageRule messageRule = new SearchMessageRule();
                messageRule.setPageSize(pageSize);
                // The fetch direction is fixed to FetchTypeOld whatever the parameters say.
                messageRule.setFetchType(FetchType.FetchTypeOld);
                if (types != null && types.size() > 0) {
                    messageRule.setMsgTypes(types);
                }
                // The double-brace initializer makes an anonymous ArrayList subclass holding just
                // the one resolved code.
                messageRule.setCcodes(new ArrayList<String>() {
                    {
                        add(ccode);
                    }
                });
                if (extInfo != null) {
                    if (extInfo.containsKey("senderId")) {
                        // senderId holds JSON text that is parsed into a Target, so the sender
                        // filter contains exactly that one target.
                        final Target sender = JSON.parseObject(extInfo.getString("senderId"), Target.class);
                        messageRule.setSenders(new ArrayList<Target>() {
                            {
                                add(sender);
                            }
                        });
                    }
                    if (extInfo.containsKey("pageNum")) {
                        // pageNum from extInfo sets the rule's current page, apart from the cursor
                        // time passed in searchParams.
                        messageRule.setCurrentPage(extInfo.getInteger("pageNum"));
                    }
                }
                final IDataSDKServiceFacade serviceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, baseParams.identifier, baseParams.dataSource);
                if (serviceFacade != null && serviceFacade.getMessageService() != null) {
                    serviceFacade.getMessageService().searchMessage(messageRule, searchParams, new DataObserver<SearchMessageResult>(new IObserver<SearchMessageResult>() {
                        @Override
                        public void onNext(SearchMessageResult searchMessageResult) {
                            // Only the item list from the result is forwarded, not the whole
                            // SearchMessageResult.
                            observer.onNext(searchMessageResult.getData());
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
                } else {
                    observer.onError(new CallException("-1", "service null "));
                }
            }

            // Nothing happens on completion; the search is started from onData, and the observer
            // is finished by the search callbacks.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
                // A failed code lookup is reported with the same code and message as a missing
                // service.
                observer.onError(new CallException("-1", "service null "));
            }
        });

    }
}
