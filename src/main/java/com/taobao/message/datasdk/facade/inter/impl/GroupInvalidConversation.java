/*
 * Deletes group conversations named by target and bizType. Each pair becomes a
 * ConversationIdentifier with the fixed third argument "G". ConversationIdentifierCcodeMemCache,
 * chosen by the given identifier and type, resolves it to a conversation code asynchronously. The
 * code is then deleted through the conversation service of the IDataSDKServiceFacade that
 * GlobalContainer returns for the same identifier and type. The single form deletes as soon as a
 * code arrives; the batch form gathers codes until completion and deletes them in one call.
 * Neither method takes a callback, so the caller learns nothing of the outcome.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.messagesdkwrapper.internal.tool.TextUtils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GroupInvalidConversation {
    public static transient volatile IpChange $ipChange;

    /**
     * identifier and type select both the ccode cache instance and the facade, so the lookup and
     * the delete use the pair registered under the same keys.
     */
    public static void invalidGroupConversation(TargetAndBizType targetAndBizType, final String identifier, final String type){

        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("invalidGroupConversation.(Lcom/taobao/message/datasdk/facade/inter/impl/GroupInvalidConversation$TargetAndBizType;Ljava/lang/String;Ljava/lang/String;)V",
                    new Object[]{targetAndBizType, identifier, type});
            return;
        }

        // The "G" argument is the same for every call in both methods.
        ConversationIdentifier conversationIdentifier = new ConversationIdentifier(targetAndBizType.target, targetAndBizType.bizType, "G");
        ConversationIdentifierCcodeMemCache.getInstance(identifier, type).getCcode(conversationIdentifier, new DataCallback<String>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onData(String ccode) {

                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onData.(Ljava/lang/String;)V", new Object[]{this, ccode});
                    return;
                }

                // A null or empty code ends the work without a delete call.
                if (TextUtils.isEmpty(ccode)){
                    return;
                }
                // The code is sent in a single-item list with null as the second argument, and the
                // per-code result map is not read.
                GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type).getConversationService().deleteConversationByCcodes(Arrays.asList(ccode), null, new DataCallback<Map<String, Boolean>>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onData(Map<String, Boolean> data) {

                        // The delete's results reach only the $ipChange hook; without a hook, this
                        // callback does nothing.
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("onData.(Ljava/util/Map;)V", new Object[]{this, data});
                        }

                    }

                    @Override
                    public void onComplete() {

                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("onComplete.()V", new Object[]{this});
                        }

                    }

                    @Override
                    public void onError(String code, String msg, Object info) {

                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",
                                    new Object[]{this, code, msg, info});
                        }

                    }
                });


            }

            // The lookup's completion and errors reach only the $ipChange hook; with no hook
            // installed, they do nothing.
            @Override
            public void onComplete() {

                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onComplete.()V", new Object[]{this});
                }

            }

            @Override
            public void onError(String code, String msg, Object info) {

                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",
                            new Object[]{this, code, msg, info});
                }

            }
        });
    }

    public static void invalidGroupConversationBatch(List<TargetAndBizType> targetAndBizTypes, final String identifier, final String type){

        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("invalidGroupConversationBatch.(Ljava/util/List;Ljava/lang/String;Ljava/lang/String;)V",
                    new Object[]{targetAndBizTypes, identifier, type});
            return;
        }

        // A null or empty list returns before any cache lookup.
        if (targetAndBizTypes == null || targetAndBizTypes.isEmpty()){
            return;
        }
        List<ConversationIdentifier> conversationIdentifierList = new ArrayList<>();

        // Identifiers follow the order of the input list, and duplicates are kept.
        for(TargetAndBizType targetAndBizType:targetAndBizTypes){
            conversationIdentifierList.add(new ConversationIdentifier(targetAndBizType.target, targetAndBizType.bizType, "G"));
        }



        // One getCcodes call covers the whole list instead of one lookup per pair.
        ConversationIdentifierCcodeMemCache.getInstance(identifier, type).getCcodes(conversationIdentifierList, new DataCallback<Map<ConversationIdentifier, String>>() {
            public static transient volatile IpChange $ipChange;

            // A field of the anonymous callback, so it lives as long as this one lookup and is
            // shared across its onData calls.
            public List<String> ccodeList = new ArrayList<>();

            @Override
            public void onData(Map<ConversationIdentifier, String> data) {

                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onData.(Ljava/util/Map;)V", new Object[]{this, data});
                    return;
                }

                if (data != null){
                    // Adds every value of each reply map, so if onData is called more than once
                    // the codes add up, and null values or repeats are not filtered. For example,
                    // two replies holding two codes and one code give a list of three.
                    ccodeList.addAll(data.values());
                }



            }

            @Override
            public void onComplete() {

                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onComplete.()V", new Object[]{this});
                    return;
                }

                // Deletion waits for onComplete so that all collected codes go out in one call; if
                // nothing was collected, the service is not called.
                if (ccodeList.size() > 0) {
                    // Passes the collected list itself, with null as the second argument like the
                    // single form, and the result map is ignored.
                    GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type).getConversationService().deleteConversationByCcodes(ccodeList, null, new DataCallback<Map<String, Boolean>>() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onData(Map<String, Boolean> data) {

                            IpChange change = $ipChange;
                            if (change != null && change instanceof IpChange) {
                                change.ipc$dispatch("onData.(Ljava/util/Map;)V", new Object[]{this, data});
                            }

                        }

                        @Override
                        public void onComplete() {

                            IpChange change = $ipChange;
                            if (change != null && change instanceof IpChange) {
                                change.ipc$dispatch("onComplete.()V", new Object[]{this});
                            }

                        }

                        @Override
                        public void onError(String code, String msg, Object info) {

                            IpChange change = $ipChange;
                            if (change != null && change instanceof IpChange) {
                                change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",
                                        new Object[]{this, code, msg, info});
                            }

                        }
                    });
                }
            }

            // This handler deletes nothing itself; only onComplete sends the gathered codes.
            @Override
            public void onError(String code, String msg, Object info) {

                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",
                            new Object[]{this, code, msg, info});
                }

            }
        });

    }


    /**
     * A plain holder pairing a Target with its bizType. Both fields are public and mutable and are
     * read when the identifiers are built.
     */
    public static class TargetAndBizType{
        public static transient volatile IpChange $ipChange;
        public Target target;
        public String bizType;

        public TargetAndBizType(Target target, String bizType){
            this.target = target;
            this.bizType = bizType;
        }
    }
}
