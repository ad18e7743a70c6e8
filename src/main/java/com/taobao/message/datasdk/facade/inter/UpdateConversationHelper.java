/*
 * Clears conversation fields kept under the conversation's "localExt" data by sending a one-item
 * update request through IConversationServiceFacade.updateConversationByCcodes. Each method writes
 * empty strings for the keys it clears and passes the caller's updateParams on unchanged. It also
 * adapts the facade's list callback to a DataCallback<Boolean>: any data reply becomes true, while
 * completion and errors are forwarded as they are. The caller's callback may be null, in which
 * case the results are dropped.
 */
package com.taobao.message.datasdk.facade.inter;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateConversationHelper {
    public static transient volatile IpChange $ipChange;


    /**
     * 清除会话的remindMap
     */
    public static void clearConversationRemindInfo(IConversationServiceFacade conversationServiceFacade, String conversationCode, Map<String, Object> remindInfo, Map<String, Object> updateParams, DataCallback<Boolean> callback){
        // When an object is installed in $ipChange, the whole call and its arguments are handed to
        // it under this method's signature string, and the local body does not run. Every method
        // here starts with this same check.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("clearConversationRemindInfo.(Lcom/taobao/message/datasdk/facade/inter/IConversationServiceFacade;Ljava/lang/String;Ljava/util/Map;Ljava/util/Map;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V",
                    new Object[]{conversationServiceFacade, conversationCode, remindInfo, updateParams, callback});
            return;
        }

        // The request names the conversation by its code; the field values to write are attached
        // below under "localExt".
        ConversationUpdateWithCCode request = new ConversationUpdateWithCCode();
        request.setConversationCode(conversationCode);
        // A fresh map is built on every call, so the caller's remindInfo is read but not changed.
        Map<String, Object> localExtMap = new HashMap<>();
        localExtMap.put("universalRemindMap", "");
        // putAll runs after the empty "universalRemindMap" entry, so a key of that name in
        // remindInfo overrides the cleared value. For example, remindInfo {"a": 1} yields
        // {"universalRemindMap": "", "a": 1}.
        localExtMap.putAll(remindInfo);

        request.setDataValue("localExt", localExtMap);
        // Only this one conversation code is sent, and the reply list is not inspected.
        conversationServiceFacade.updateConversationByCcodes(Collections.singletonList(request), updateParams, new DataCallback<List<ConversationUpdateWithCCode>>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onData(List<ConversationUpdateWithCCode> data) {

                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, data});
                    return;
                }

                if (callback != null){
                    // Reports true whatever the returned list holds, including an empty list.
                    callback.onData(true);
                }

            }

            @Override
            public void onComplete() {

                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onComplete.()V", new Object[]{this});
                    return;
                }

                if (callback != null){
                    callback.onComplete();
                }

            }

            @Override
            public void onError(String errorCode, String msg, Object data) {

                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",
                            new Object[]{this, errorCode, msg, data});
                    return;
                }

                if (callback != null){
                    // The error code, message and payload pass through untouched, so the caller
                    // sees the facade's own failure details.
                    callback.onError(errorCode, msg, data);
                }

            }
        });
    }

    /**
     * 清除会话的likeMessageId
     */
    public static void clearConversationLikeMessage(IConversationServiceFacade conversationServiceFacade, String conversationCode, Map<String, Object> updateParams, DataCallback<Boolean> callback){

        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("clearConversationLikeMessage.(Lcom/taobao/message/datasdk/facade/inter/IConversationServiceFacade;Ljava/lang/String;Ljava/util/Map;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V",
                    new Object[]{conversationServiceFacade, conversationCode, updateParams, callback});
            return;
        }

        ConversationUpdateWithCCode request = new ConversationUpdateWithCCode();
        request.setConversationCode(conversationCode);
        Map<String, Object> localExtMap = new HashMap<>();
        // Only the likeMessageId key is written, set to an empty string; no other localExt key is
        // named in the request.
        localExtMap.put("likeMessageId", "");

        request.setDataValue("localExt", localExtMap);
        // Same adapter as in clearConversationRemindInfo: data becomes true, completion and errors
        // are forwarded, and a null callback drops them.
        conversationServiceFacade.updateConversationByCcodes(Collections.singletonList(request), updateParams, new DataCallback<List<ConversationUpdateWithCCode>>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onData(List<ConversationUpdateWithCCode> data) {

                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, data});
                    return;
                }

                if (callback != null){
                    callback.onData(true);
                }

            }

            @Override
            public void onComplete() {

                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onComplete.()V", new Object[]{this});
                    return;
                }

                if (callback != null){
                    callback.onComplete();
                }

            }

            @Override
            public void onError(String errorCode, String msg, Object data) {

                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",
                            new Object[]{this, errorCode, msg, data});
                    return;
                }

                if (callback != null){
                    callback.onError(errorCode, msg, data);
                }

            }
        });
    }


}
