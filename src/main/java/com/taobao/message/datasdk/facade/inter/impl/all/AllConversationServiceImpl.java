/*
 * Presents one conversation facade over several per-channel conversation services for a single
 * identity. Listing all conversations runs through the injected chain executor, which passes each
 * batch on to the caller, keeps a union of the batches, and stores that union in the identity's
 * ConversationCacheManager on completion. Per-conversation operations take a channel type and
 * code, look the conversation up in that cache, and then hand the call to the service that
 * GlobalContainer holds for the conversation's own channel type. Listeners are kept locally for
 * postEvent and are also registered with the service of every supported channel type.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.ConvFilterDataCallback;
import com.taobao.message.datasdk.facade.inter.impl.ConvWrapperEventListener;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.model.condition.Condition;
import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The implementation of {@link IConversationServiceFacade}.
 *
 */

public class AllConversationServiceImpl implements IConversationServiceFacade,IAllConversationServiceFacade {

    /**
     * Runs the request chain behind listAllConversation; the constructor supplies it.
     */
    private AmpChainExecutor mChainExecutor;
    /**
     * Account identity that keys every GlobalContainer lookup and the ConversationCacheManager
     * instance, so each delegated call stays within this identity.
     */
    public String mIdentity;
    private String mType;
    /**
     * Channel types reached by listener registration and markAllConversationRead, iterated as
     * given: a type listed twice gets a listener added to its service twice.
     */
    private List<String> mSupportList;
    /**
     * Listeners notified by postEvent; copy-on-write lets add and remove run while another thread
     * iterates.
     */
    private List<ConversationService.EventListener> mEventList;

    /**
     * The support list is kept by reference, not copied, so later changes by the caller change
     * which channels are reached.
     */
    public AllConversationServiceImpl(String identity, String type, AmpChainExecutor executor, List<String> supportList) {
        mIdentity = identity;
        mType=type;
        mChainExecutor = executor;
        mSupportList=supportList;
        mEventList=new CopyOnWriteArrayList<>();
    }

    @Override
    public void listConversationByIdentifiers(List<ConversationIdentifier> conversationCodeList, Map<String, Object> ext, DataCallback<List<Conversation>> callback) {
        if (Env.isDebug()) {
            throw new RuntimeException("Stub!");
        }
    }

    @Override
    public void listConversationByCCodes(List<String> conversationCodeList, Map<String, Object> ext, DataCallback<List<Conversation>> callback) {
        if (Env.isDebug()) {
            throw new RuntimeException("Stub!");
        }
    }

    @Override
    public void listConversation(Conversation referenceConversation, int limit, Map<String, Object> ext, DataCallback<List<Conversation>> callback) {
        if (Env.isDebug()) {
            throw new RuntimeException("Stub!");
        }
    }

    @Override
    public void listAllConversation(Map<String, Object> ext, DataCallback<List<Conversation>> callback) {
        // Start time shared with the callback, used both for the time until the latest batch and
        // for the total time until completion.
        final long time = System.currentTimeMillis();
        ListAllConversationData data = new ListAllConversationData(FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, null, ext);
        // The callback accepts any number of onData calls before onComplete, passing each batch
        // straight on and keeping the union for caching.
        mChainExecutor.execute(201,
            data,
            ext,
            new com.taobao.message.service.inter.tool.callback.DataCallback<List<Conversation>>() {
                // Union of all batches; a HashSet merges conversations that are equal under
                // Conversation.equals, so a conversation delivered in two batches is cached once.
                private Set<Conversation> mConversationSet = new HashSet<>();

                @Override
                public void onData(final List<Conversation> data) {
                    // Overwritten on every batch: after batches at 40 ms and 90 ms it holds 90,
                    // the time until the last batch.
                    ViewMapMonitor.loadConversationOnDataTime = System.currentTimeMillis() - time;
                    mConversationSet.addAll(data);
                    if (callback != null) {
                        DataCallback dataCallback = null;
                        // A config sampling check under mpm_data_switch/listAllConvFilter decides,
                        // batch by batch, whether the caller sees the batch through a
                        // ConvFilterDataCallback for this identity or unchanged; the set above
                        // always receives the unfiltered batch.
                        if (ConfigurableInfoManager.getInstance().isSamplingRate("mpm_data_switch", "listAllConvFilter",
                            Long.valueOf(10000L))) {
                            dataCallback = new ConvFilterDataCallback(getIdentifier(),
                                callback);
                        }else {
                            dataCallback = callback;
                        }
                        dataCallback.onData(data);
                    }
                }

                @Override
                public void onComplete() {
                    // Captured once so the monitor commit at the end records the completion time,
                    // excluding the cache write that follows.
                    final long ts = System.currentTimeMillis() - time;
                    MessageLog.e(ViewMapConfigUtil.TAG,"listAllConversation use time is "+(System.currentTimeMillis()-time)+" size is "+ViewMapMonitor.conversationSize);
                    long t = System.currentTimeMillis();
                    // The cache is filled before the caller's onComplete runs, so code reacting to
                    // completion can read the full list from ConversationCacheManager; it receives
                    // a new list built from the set.
                    ConversationCacheManager.getInstance(mIdentity).putConversations(new ArrayList<>(mConversationSet));
                    MessageLog.e(ViewMapConfigUtil.TAG," put AllConversation use time is "+(System.currentTimeMillis()-t));
                    if (callback != null) {
                        callback.onComplete();
                    }
                    // conversationSize and viewMapSize are read from ViewMapMonitor as they stand;
                    // this method does not set them.
                    ViewMapMonitor.commit(ViewMapMonitor.conversationSize,ViewMapMonitor.viewMapSize,ts,ViewMapMonitor.loadConversationOnDataTime);
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object data) {
                    // On error the batches gathered so far are not cached and no monitor data is
                    // committed.
                    if (callback != null) {
                        callback.onError(errorCode, errorMsg, data);
                    }
                }
            });
    }

    @Override
    public void listConversationByCondition(Condition condition, Map<String, Object> ext, DataCallback<List<Conversation>> callback) {
        if (Env.isDebug()) {
            throw new RuntimeException("Stub!");
        }
    }

    @Override
    public void deleteConversationByCcodes(List<String> conversationCodeList, Map<String, Object> ext, DataCallback<Map<String, Boolean>> callback) {
        if (Env.isDebug()) {
            throw new RuntimeException("Stub!");
        }
    }

    @Override
    public void deleteAllConversation(Map<String, Object> ext, DataCallback<Boolean> callback) {
        if (Env.isDebug()) {
            throw new RuntimeException("Stub!");
        }
    }

    @Override
    public void markAllConversationReaded(Map<String, Object> ext, DataCallback<Boolean> callback) {
        if (Env.isDebug()) {
            throw new RuntimeException("Stub!");
        }
    }

    @Override
    public void updateConversationByCcodes(List<ConversationUpdateWithCCode> updateList, Map<String, Object> ext, DataCallback<List<ConversationUpdateWithCCode>> callback) {
        if (Env.isDebug()) {
            throw new RuntimeException("Stub!");
        }
    }

    @Override
    public void updateInputStatusByCcode(String conversationCode, Target target, int status, Map<String, Object> ext, DataCallback<Boolean> callback) {
        if (Env.isDebug()) {
            throw new RuntimeException("Stub!");
        }
    }

    @Override
    public void enterConversationByCcode(String conversationCode, Map<String, Object> ext, DataCallback<Map<String, Object>> callback) {
        if (Env.isDebug()) {
            throw new RuntimeException("Stub!");
        }
    }

    @Override
    public void leaveConversationByCcode(String conversationCode, Map<String, Object> ext, DataCallback<Map<String, Object>> callback) {
        if (Env.isDebug()) {
            throw new RuntimeException("Stub!");
        }
    }

    @Override
    public void modifyConversationRemindSwtByCcode(String conversationCode, int remindSwt, DataCallback<Boolean> callback) {
        if (Env.isDebug()) {
            throw new RuntimeException("Stub!");
        }
    }

    @Override
    public void markConversationReadedByCcodes(List<String> ccodes, Map<String, Object> ext, DataCallback<List<Boolean>> callback) {
        if (Env.isDebug()) {
            throw new RuntimeException("Stub!");
        }
    }

    @Override
    public void saveConversationDraft(String conversationId, String draft, Map<String, Object> ext, DataCallback<Boolean> callback) {
        if (Env.isDebug()) {
            throw new RuntimeException("Stub!");
        }
    }

    @Override
    public void modifyConversationPosition(String conversationCode, int position, DataCallback<Boolean> callback) {
        if (Env.isDebug()) {
            throw new RuntimeException("Stub!");
        }
    }

    @Override
    public void clearConversationAtMessage(String conversationCode, Map<String, Object> ext, DataCallback<Boolean> callback) {
        if (Env.isDebug()) {
            throw new RuntimeException("Stub!");
        }
    }

    @Override
    public void addEventListener(ConversationService.EventListener eventListener) {
        if(eventListener==null){
            return;
        }
        // The listener is kept here for postEvent and also attached to each supported channel's
        // service; removeEventListener undoes both.
        mEventList.add(eventListener);
        for(String type:mSupportList){
            // Fetches the data SDK facade for this identity and channel type; a channel whose
            // facade returns no conversation service is skipped.
            IConversationServiceFacade conversationServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,mIdentity,type).getConversationService();
            if(conversationServiceFacade!=null){
                conversationServiceFacade.addEventListener(eventListener);
            }
        }
    }

    @Override
    public void removeEventListener(ConversationService.EventListener eventListener) {
        // Null is ignored; a listener that was never added is still passed to each channel's
        // service for removal.
        if(eventListener!=null){
            mEventList.remove(eventListener);
            for(String type:mSupportList){
              IConversationServiceFacade conversationServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,mIdentity,type).getConversationService();
                if(conversationServiceFacade!=null){
                    conversationServiceFacade.removeEventListener(eventListener);
                }
            }
        }
    }

    @Override
    public void clearConversationByTime(long timestamp, DataCallback<Boolean> callback) {
        if (Env.isDebug()) {
            throw new RuntimeException("Stub!");
        }
    }

    @Override
    public void postEvent(Event event) {
        if(mEventList==null){
            return;
        }
        // Dispatches to a snapshot of the list, so listeners added or removed during dispatch do
        // not affect this event.
        new ConvWrapperEventListener(new ArrayList<ConversationService.EventListener>(mEventList)).onEvent(event);
    }

    @Override
    public String getIdentifier() {
        return mIdentity;
    }

    @Override
    public String getType() {
        return mType;
    }

    /**
     * {@link IAllConversationServiceFacade}
     */

    @Override
    public void markConversationRead(final String channelType,final String conversationCode, final Map<String, Object> ext, final DataCallback<List<Boolean>> callback) {
        // Resolves the code through the identity's cache, passing channelType, then routes by the
        // cached conversation's own channel type rather than by the argument; the per-conversation
        // methods below follow the same pattern.
        ConversationCacheManager.getInstance(mIdentity).getConversationList(Arrays.asList(conversationCode), false, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> data) {
                // Only the first match is used; a null or empty result becomes error -2, whose
                // message carries the channel type and the code.
                if(data!=null&&data.size()>0){
                    getConversationService(data.get(0)).markConversationReadedByCcodes(Arrays.asList(conversationCode),ext,callback);
                }else if (callback != null) {
                    callback.onError("-2","conversation is null "+channelType+" "+conversationCode,null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object extInfo) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg, extInfo);
                }
            }

            // Completion is left to the delegated service, which receives the caller's callback
            // directly.
            @Override
            public void onComplete() {

            }
        },channelType);
    }

    @Override
    public void modifyConversationPosition(final String channelType,final String conversationCode, final int position, final DataCallback<Boolean> callback) {
        // Cache lookup first, then the position change goes to the service for the matched
        // conversation's channel.
        ConversationCacheManager.getInstance(mIdentity).getConversationList(Arrays.asList(conversationCode), false, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> data) {
                // With no cached match the caller gets error -2 and no service is called.
                if(data!=null&&data.size()>0){
                    getConversationService(data.get(0)).modifyConversationPosition(conversationCode,position,callback);
                }else if (callback != null) {
                    callback.onError("-2","conversation is null "+channelType+" "+conversationCode,null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object extInfo) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg, extInfo);
                }
            }

            @Override
            public void onComplete() {

            }
        },channelType);
    }

    @Override
    public void clearConversationAtMessage(final String channelType, final String conversationCode, final Map<String, Object> ext, final DataCallback<Boolean> callback) {
        // Same cache-then-route flow; the ext map goes through unchanged to the channel service's
        // clearConversationAtMessage.
        ConversationCacheManager.getInstance(mIdentity).getConversationList(Arrays.asList(conversationCode), false, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> data) {
                // Only the first cached match decides the channel; no match gives error -2.
                if(data!=null&&data.size()>0){
                    getConversationService(data.get(0)).clearConversationAtMessage(conversationCode,ext,callback);
                }else if (callback != null) {
                    callback.onError("-2","conversation is null "+channelType+" "+conversationCode,null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object extInfo) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg, extInfo);
                }
            }

            @Override
            public void onComplete() {

            }
        },channelType);
    }

    @Override
    public void markAllConversationRead(Map<String, Object> ext, DataCallback<Boolean> callback) {
        // Each supported channel's service receives the same callback, so with three types the
        // caller can get up to three result sequences; with an empty list the callback is never
        // called.
        for(String type:mSupportList){
            IConversationServiceFacade conversationServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,mIdentity,type).getConversationService();
            if(conversationServiceFacade!=null){
                conversationServiceFacade.markAllConversationReaded(ext,callback);
            }
        }
    }
    @Override
    public void modifyConversationRemindType(final String channelType,final String conversationCode, final int remindSwt, final DataCallback<Boolean> callback) {
        // Resolves through the cache and then calls the channel service's
        // modifyConversationRemindSwtByCcode with remindSwt unchanged.
        ConversationCacheManager.getInstance(mIdentity).getConversationList(Arrays.asList(conversationCode), false, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> data) {
                // A missing conversation yields error -2 rather than a call to any service.
                if(data!=null&&data.size()>0){
                    getConversationService(data.get(0)).modifyConversationRemindSwtByCcode(conversationCode,remindSwt,callback);
                }else if (callback != null) {
                    callback.onError("-2","conversation is null "+channelType+" "+conversationCode,null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object extInfo) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg, extInfo);
                }
            }

            @Override
            public void onComplete() {

            }
        },channelType);
    }

    @Override
    public void deleteConversation(final String channelType,final String conversationCode, final Map<String, Object> ext, final DataCallback<Map<String, Boolean>> callback) {
        // Deletion is routed like the other per-conversation calls; the result map the caller
        // receives comes from the channel service's deleteConversationByCcodes for the single
        // code.
        ConversationCacheManager.getInstance(mIdentity).getConversationList(Arrays.asList(conversationCode), false, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> data) {
                // The code is wrapped in a one-element list, since the channel service deletes by
                // a list of codes.
                if(data!=null&&data.size()>0){
                    getConversationService(data.get(0)).deleteConversationByCcodes(Arrays.asList(conversationCode),ext,callback);
                }else if (callback != null) {
                    callback.onError("-2","conversation is null "+channelType+" "+conversationCode,null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object extInfo) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg, extInfo);
                }
            }

            @Override
            public void onComplete() {

            }
        },channelType);
    }
    /**
     * The conversation's channel type selects which registered data SDK facade handles the call; a
     * null conversation throws NullPointerException.
     */
    public IConversationServiceFacade getConversationService(Conversation conversation){
        return  GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,mIdentity,conversation.getChannelType()).getConversationService();
    }

    /**
     * Nothing to set up here: the executor, identity and channel list all arrive through the
     * constructor, and listeners are registered on demand.
     */
    @Override
    public void init() {

    }

    @Override
    public void unInit() {

    }
}
