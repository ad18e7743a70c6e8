/*
 * Keeps an in-memory, two-way mapping between conversation identifiers and conversation codes,
 * with one cache per identifier and channel type. Instances are created lazily by getInstance and
 * held in a static map. The batch lookups answer hits from the cache and fetch only the misses
 * from that scope's conversation service. Every returned conversation is stored in both maps, and
 * the merged result is delivered as onData followed by onComplete. The single-item lookups wrap
 * the batch ones, while the synchronous getConversationIdentifier reads the cache only.
 */
package com.taobao.message.datasdk.facade.util;

import android.text.TextUtils;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConversationIdentifierCcodeMemCache {

    /**
     * Holds the cache for each scope, keyed by getInstKey; for example, identifier "a" with
     * channel "b" maps to "a_b". It is a ConcurrentHashMap because getInstance may be called from
     * several threads.
     */
    private static Map<String,ConversationIdentifierCcodeMemCache> instMap = new ConcurrentHashMap<>();
    private IConversationServiceFacade conversationService;
    private String identifier;
    private String channelType;

    private static String getInstKey(String identifier, String channelType){
        return identifier + "_" + channelType;
    }

    public static class ConvIdCode {

        public ConversationIdentifier conversationIdentifier;
        public String conversationCode;

        public ConvIdCode(ConversationIdentifier conversationIdentifier, String conversationCode) {
            this.conversationIdentifier = conversationIdentifier;
            this.conversationCode = conversationCode;
        }
    }

    /**
     * Both maps point to the same ConvIdCode object for a given conversation. They are filled only
     * in the fetch callbacks, and nothing in this class removes entries.
     */
    public Map<ConversationIdentifier, ConvIdCode> idenCcodeMap = new ConcurrentHashMap<>();

    public Map<String, ConvIdCode> ccodeIdenMap = new ConcurrentHashMap<>();

    private ConversationIdentifierCcodeMemCache(String identifier, String channelType) {
        this.identifier = identifier;
        this.channelType = channelType;
        // Binds the cache to the conversation service registered in GlobalContainer for this
        // identifier and channel type, so every fetch stays within that scope.
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, channelType);
        this.conversationService = dataSDKServiceFacade.getConversationService();
    }

    public static ConversationIdentifierCcodeMemCache getInstance(String identifier,String channelType){

        String instKey = getInstKey(identifier, channelType);
        // Double-checked creation: the lock-free check makes hits cheap, and the second check
        // under the class lock makes sure only one instance per key is ever stored.
        if (!instMap.containsKey(instKey)) {
            synchronized (ConversationIdentifierCcodeMemCache.class) {
                if (!instMap.containsKey(instKey)) {
                    ConversationIdentifierCcodeMemCache inst = new ConversationIdentifierCcodeMemCache(identifier,channelType);
                    instMap.put(instKey, inst);
                }
            }
        }
        return instMap.get(instKey);
    }

    /**
     * A null identifier or callback returns silently, and the callback is never invoked.
     */
    public void getCcode(final ConversationIdentifier conversationIdentifier, final DataCallback<String> callback) {


        if (conversationIdentifier == null
                || callback == null) {
            return;
        }
        getCcodes(Collections.singletonList(conversationIdentifier),
                new DataCallback<Map<ConversationIdentifier, String>>() {
                    @Override
                    public void onData(Map<ConversationIdentifier, String> conversationIdentifierStringMap) {

                        // An empty map, including the case where the service returned nothing for
                        // this identifier, is reported as an error with a null code and the
                        // message "data is null".
                        if (CollectionUtil.isEmpty(conversationIdentifierStringMap)) {
                            callback.onError(null,"data is null",null);
                            return;
                        }
                        // This may pass null if the returned map holds other identifiers but not
                        // the one asked for.
                        callback.onData(conversationIdentifierStringMap.get(conversationIdentifier));
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object postData) {
                        callback.onError(errorCode,errorMsg,postData);
                    }
                });

    }

    /**
     * Does not fetch. It returns null for an empty ccode or a cache miss, so an unseen ccode needs
     * the callback version first.
     */
    public ConversationIdentifier getConversationIdentifier(String ccode) {
        if (TextUtils.isEmpty(ccode)) {
            return null;
        }
        ConvIdCode convIdCode = ccodeIdenMap.get(ccode);
        if (convIdCode == null) {
            return null;
        }
        return convIdCode.conversationIdentifier;
    }

    /**
     * Mirrors getCcode in the other direction. An empty ccode or a null callback is ignored
     * without any callback, and an empty result is reported as "data is null".
     */
    public void getConversationIdentifier(final String ccode, final DataCallback<ConversationIdentifier> callback) {
        if (TextUtils.isEmpty(ccode)
                || callback == null) {
            return;
        }
        getConversationIdentifiers(Collections.singletonList(ccode),
                new DataCallback<Map<String, ConversationIdentifier>>() {
                    @Override
                    public void onData(Map<String, ConversationIdentifier> sStringConversationIdentifierMap) {

                        if (CollectionUtil.isEmpty(sStringConversationIdentifierMap)) {
                            callback.onError(null,"data is null",null);
                            return;
                        }
                        callback.onData(sStringConversationIdentifierMap.get(ccode));
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object postData) {
                        callback.onError(errorCode,errorMsg,postData);
                    }
                });
    }

    /**
     * An empty list or a null callback returns without calling back.
     */
    public void getCcodes(final List<ConversationIdentifier> conversationIdentifierList,
                          final DataCallback<Map<ConversationIdentifier, String>> callback) {

        if (CollectionUtil.isEmpty(conversationIdentifierList)
                || callback == null) {
            return;
        }
        final List<ConversationIdentifier> toGetList = new ArrayList<>();
        final Map<ConversationIdentifier, String> retMap = new HashMap<>();
        // Splits the request into hits and misses. For example, with [A, B] and only A cached,
        // retMap starts as {A: codeA} and only B is fetched.
        for (ConversationIdentifier conversationIdentifier : conversationIdentifierList) {
            if (!idenCcodeMap.containsKey(conversationIdentifier)) {
                toGetList.add(conversationIdentifier);
            } else {
                retMap.put(conversationIdentifier, idenCcodeMap.get(conversationIdentifier).conversationCode);
            }
        }
        // When every item is cached, the result is delivered synchronously on the calling thread.
        if (CollectionUtil.isEmpty(toGetList)) {
            callback.onData(retMap);
            callback.onComplete();
            return;
        }


        conversationService.listConversationByIdentifiers(toGetList, null, new DataCallback<List<Conversation>>() {

            // onData only stores the list, and all processing happens in onComplete. If onData
            // arrives more than once, only the last list is used.
            private List<Conversation> conversations;

            @Override
            public void onData(List<Conversation> conversations) {
                this.conversations = conversations;

            }

            @Override
            public void onComplete() {
                if (!CollectionUtil.isEmpty(conversations)) {
                    for (Conversation conversation : conversations) {
                        ConvIdCode convidCode = new ConvIdCode(conversation.getConversationIdentifier(), conversation.getConversationCode());
                        ccodeIdenMap.put(conversation.getConversationCode(), convidCode);
                        idenCcodeMap.put(conversation.getConversationIdentifier(), convidCode);

                        // Identifiers the service did not return are left out of retMap and are
                        // not cached, so the next call asks for them again.
                        retMap.put(conversation.getConversationIdentifier(), conversation.getConversationCode());
                    }
                }
                callback.onData(retMap);
                callback.onComplete();

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
                // On error, the cache hits already gathered in retMap are not delivered; the
                // caller gets only the error.
                callback.onError(errorCode,errorMsg,postData);
            }
        });


    }
    /**
     * Mirrors getCcodes keyed by conversation code: cache hits come from ccodeIdenMap, misses are
     * fetched through listConversationByCCodes, and results are stored in both maps.
     */
    public void getConversationIdentifiers(final List<String> ccodeList, final DataCallback<Map<String, ConversationIdentifier>> callback) {

        if (CollectionUtil.isEmpty(ccodeList)
                || callback == null) {
            return;
        }
        final List<String> toGetList = new ArrayList<>();
        final Map<String, ConversationIdentifier> retMap = new HashMap<>();
        for (String ccode : ccodeList) {
            if (!ccodeIdenMap.containsKey(ccode)) {
                toGetList.add(ccode);
            } else {
                retMap.put(ccode, ccodeIdenMap.get(ccode).conversationIdentifier);
            }
        }
        if (CollectionUtil.isEmpty(toGetList)) {
            callback.onData(retMap);
            callback.onComplete();
            return;
        }

        conversationService.listConversationByCCodes(toGetList, null, new DataCallback<List<Conversation>>() {

            private List<Conversation> conversations;
            @Override
            public void onData(List<Conversation> conversations) {
                this.conversations = conversations;
            }
            @Override
            public void onComplete() {
                if (!CollectionUtil.isEmpty(conversations)) {
                    for (Conversation conversation : conversations) {
                        ConvIdCode convidCode = new ConvIdCode(conversation.getConversationIdentifier(), conversation.getConversationCode());
                        ccodeIdenMap.put(conversation.getConversationCode(), convidCode);
                        idenCcodeMap.put(conversation.getConversationIdentifier(), convidCode);

                        // Codes that were not returned are absent from the result and stay
                        // uncached.
                        retMap.put(conversation.getConversationCode(), conversation.getConversationIdentifier());
                    }
                }
                callback.onData(retMap);
                callback.onComplete();
            }
            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
                callback.onError(errorCode,errorMsg,postData);
            }
        });


    }
}
