/*
 * Keeps, for each identifier string, an in-memory cache of conversations indexed two ways: by
 * ConversationIdentifier in mConversationMapV2 and by conversation code in mConversationMap.
 * Writes arrive through putConversations, addConversations and the create and update listener
 * callbacks, and all of them funnel into addConversation. addConversation fills both maps and may
 * add a second identifier key built from the user nick. Reads either hit the maps directly or, in
 * the asynchronous getConversationList, fall back to the conversation service of the registered
 * IDataSDKServiceFacade when some codes are not cached. Most methods first check $ipChange and,
 * when it is set, hand the whole call to it instead of running their own body.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.AbstractConversationEventListenerWithDataCompose;
import com.taobao.message.datasdk.facade.message.util.NewConversationExtUtil;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Instances come only from getInstance, because the constructor is private, so each identifier
 * maps to one shared manager.
 */
public class ConversationCacheManager extends AbstractConversationEventListenerWithDataCompose implements IConversationCache,EventListener {

    /**
     * When non-null, a method passes its signature string, the receiver and its arguments to
     * ipc$dispatch, returns that result cast to its own return type and skips its local body.
     * Being static and volatile, one assignment reroutes every instance, and each method reads it
     * once into a local.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "ConversationCacheManager";
    /**
     * One conversation can sit here under two keys, its own identifier and a nick-based copy added
     * by addConversation, so values() can hold the same object twice.
     */
    private Map<ConversationIdentifier,Conversation> mConversationMapV2 ;
    /**
     * Keyed by conversation code. ConcurrentHashMap rejects null keys, so a conversation with a
     * null code makes addConversation throw NullPointerException, and so does a null code passed
     * to the code lookups.
     */
    private Map<String,Conversation> mConversationMap ;
    /**
     * Used together with a caller-supplied subIdentifier to look up the IDataSDKServiceFacade in
     * GlobalContainer.
     */
    private String mIdentifier;
    /**
     * Consulted only by useCacheConversation. While it is null, identifier lookups always use the
     * cache.
     */
    private ICheckConversation mICheckConversationCallBack;
    {
        // Both maps are concurrent, so listener writes and lookups can run on different threads
        // without external locking.
        mConversationMapV2 = new ConcurrentHashMap<>(200);
        mConversationMap = new ConcurrentHashMap<>(200);
    }
    /**
     * Holds one manager per identifier. Entries are added by getInstance and never removed, not
     * even by clearAll.
     */
    private static Map<String,ConversationCacheManager> instanceMap = new ConcurrentHashMap<>(2);


    private ConversationCacheManager(String identifier){
        mIdentifier = identifier;
    }

    public static ConversationCacheManager getInstance(String identifier){

        IpChange ipChange = $ipChange;
        if (ipChange != null) {

            return (ConversationCacheManager) ipChange.ipc$dispatch(
                    "getInstance.(Ljava/lang/String;)Lcom/taobao/message/datasdk/facade/inter/impl/all/ConversationCacheManager;",
                    new Object[]{
                            identifier});
        }

        // This is double-checked creation. The first get takes no lock, and on a miss the lock is
        // taken on the class and the map is checked again, so two threads racing on a new
        // identifier end up sharing one instance. A null identifier throws NullPointerException
        // from ConcurrentHashMap.
        ConversationCacheManager manger = instanceMap.get(identifier);
        if(manger == null){
            synchronized (ConversationCacheManager.class){
                manger = instanceMap.get(identifier);
                if(manger == null){
                    manger = new ConversationCacheManager(identifier);
                    instanceMap.put(identifier,manger);
                }
            }
        }
        return manger;
    }

    public void setICheckConversationCallBack(ICheckConversation iCheckConversation){

        IpChange ipChange = $ipChange;
        if (ipChange != null) {

            ipChange.ipc$dispatch(
                    "setICheckConversationCallBack.(Lcom/taobao/message/datasdk/facade/inter/impl/all/ICheckConversation;)V",
                    new Object[]{
                            this, iCheckConversation});

            return;
        }

        // This is a plain field write. useCacheConversation copies the field to a local before
        // using it.
        mICheckConversationCallBack = iCheckConversation;

    }

    public void putConversations(List<Conversation> conversations){

        IpChange ipChange = $ipChange;
        if (ipChange != null) {

            ipChange.ipc$dispatch(
                    "putConversations.(Ljava/util/List;)V",
                    new Object[]{
                            this, conversations});

            return;
        }
        // A null list throws NullPointerException here. Null conversations and those without an
        // identifier are skipped silently, whereas onConversationCreate logs them.
        for(Conversation conversation:conversations){
            if(conversation!=null && conversation.getConversationIdentifier()!=null){
                addConversation(conversation);
            }
        }
    }

    public Conversation getConversation(ConversationIdentifier conversationIdentifier) {

        IpChange ipChange = $ipChange;
        if (ipChange != null) {

            return (Conversation) ipChange.ipc$dispatch(
                    "getConversation.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/ConversationIdentifier;)Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Conversation;",
                    new Object[]{
                            this, conversationIdentifier});
        }

        // This returns null both for a null identifier and when the check callback rejects the
        // cache, so a null result does not mean the conversation is absent.
        if(conversationIdentifier == null){
            return null;
        }

        if(!useCacheConversation(conversationIdentifier)) {
            return null;
        }


        // The lookup also matches the nick-keyed copies that addConversation stores.
        return mConversationMapV2.get(conversationIdentifier);
    }

    @Override
    public Conversation getConversation(String targetId, String targetType, String bizType) {

        IpChange ipChange = $ipChange;
        if (ipChange != null) {

            return (Conversation) ipChange.ipc$dispatch(
                    "getConversation.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Conversation;",
                    new Object[]{
                            this, targetId,targetType,bizType});
        }

        // This is a linear scan over every cached value, and unlike the identifier overload it
        // does not consult the check callback. Each field is joined with "" so it is compared as
        // text, and a null field compares as the text "null". Because of the nick-keyed copies, a
        // conversation stored with targetId "u1" and nick "n1" is also found by passing "n1" as
        // targetId.
        Collection<Conversation> conversations = mConversationMapV2.values();
        for(Conversation conversation:conversations){
            ConversationIdentifier conversationIdentifier = conversation.getConversationIdentifier();
            if(conversationIdentifier!=null
                    && TextUtils.equals(conversationIdentifier.getTarget().getTargetType()+"",targetType)
                    && TextUtils.equals(conversationIdentifier.getTarget().getTargetId()+"",targetId)
                    && TextUtils.equals(conversationIdentifier.getBizType()+"",bizType)
                    ){
                return conversation;
            }
        }

        return null;
    }

    @Override
    public Conversation getConversation(String ccode) {

        IpChange ipChange = $ipChange;
        if (ipChange != null) {

            return (Conversation) ipChange.ipc$dispatch(
                    "getConversation.(Ljava/lang/String;)Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Conversation;",
                    new Object[]{
                            this, ccode});
        }

        // The code is looked up directly in mConversationMap with no fallback and no check
        // callback.
        return mConversationMap.get(ccode);
    }

    @Override
    public List<Conversation> getConversationList(List<String> ccodes){

        IpChange ipChange = $ipChange;
        if (ipChange != null) {

            return (List<Conversation>) ipChange.ipc$dispatch(
                    "getConversationList.(Ljava/util/List;)Ljava/util/List;",
                    new Object[]{
                            this, ccodes});
        }

        // The result keeps the order of ccodes and leaves out codes that are not cached, so it can
        // be shorter than the input. A null ccodes list throws NullPointerException.
        List<Conversation> conversations = new ArrayList<>();
        for(String code:ccodes){
            Conversation conversation = mConversationMap.get(code);
            if(conversation != null){
                conversations.add(conversation);
            }
        }
        return conversations;
    }

    @Override
    public void getConversationList(List<String> ccodes, final boolean needComposeViewMapData, final DataCallback<List<Conversation>> dataCallback, String subIdentifier) {

        IpChange ipChange = $ipChange;
        if (ipChange != null) {

            ipChange.ipc$dispatch(
                    "getConversationList.(Ljava/util/List;ZLcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;Ljava/lang/String;)V",
                    new Object[]{
                            this,
                            ccodes,
                            needComposeViewMapData,
                            dataCallback,
                            subIdentifier});

            return;
        }

        // dataCallback must be non-null: this path and the cache-only paths below call it without
        // a check, and only the service callback guards against null. An empty or null list gets
        // onComplete with no onData.
        if(ccodes == null || ccodes.size()==0){
            dataCallback.onComplete();
            return;
        }
        // Duplicate codes are counted twice here as in ccodes, so [a, a] with a cached fills the
        // list to size 2 and is served from the cache.
        List<Conversation> list = new ArrayList<>();
        for(String code:ccodes){
            if(mConversationMap.containsKey(code)){
                list.add(mConversationMap.get(code));
            }
        }

        // load from the conversation service when some codes are not cached
        if(list.size()<ccodes.size()){
            // The service is asked for every code in ccodes, not only the missing ones, and the
            // partly filled list is dropped. For example, with [a, b, c] and only a and b cached,
            // the list size is 2, which is less than 3, so all three codes are requested.
            final IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,mIdentifier,subIdentifier);

            // When no facade is registered for this identifier and subIdentifier, the cached part
            // is delivered and the call completes.
            if(dataSDKServiceFacade !=null) {

                Map<String, Object> ext = new HashMap<>();
                ext.put("needComposeData",needComposeViewMapData);
                // needCallbackFirst is always sent as false, while needComposeData carries the
                // caller's flag.
                ext.put("needCallbackFirst",false);
                dataSDKServiceFacade.getConversationService().listConversationByCCodes(ccodes, ext, new DataCallback<List<Conversation>>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onData(List<Conversation> conversations) {

                        IpChange ipChange = $ipChange;
                        if (ipChange != null) {

                            ipChange.ipc$dispatch(
                                    "onData.(Ljava/util/List;)V",
                                    new Object[]{
                                            this, conversations});

                            return;
                        }

                        // Service results are written back into this cache only when
                        // needComposeViewMapData is true. Otherwise they are passed on without
                        // being cached.
                        if(needComposeViewMapData) {
                            addConversations(conversations);
                        }

                        if(dataCallback!=null){
                            dataCallback.onData(conversations);
                        }
                    }

                    @Override
                    public void onComplete() {

                        IpChange ipChange = $ipChange;
                        if (ipChange != null) {

                            ipChange.ipc$dispatch(
                                    "onComplete.()V",
                                    new Object[]{
                                            this});

                            return;
                        }

                        if(dataCallback!=null){
                            dataCallback.onComplete();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object errorData) {

                        IpChange ipChange = $ipChange;
                        if (ipChange != null) {

                            ipChange.ipc$dispatch(
                                    "onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",
                                    new Object[]{
                                            this, errorCode,errorMsg,errorData});

                            return;
                        }

                        if(dataCallback!=null){
                            dataCallback.onError(errorCode,errorMsg,errorData);
                        }
                    }
                });
            }else{
                dataCallback.onData(list);
                dataCallback.onComplete();
            }

        }else{
            // When every code is cached, the result is delivered synchronously on the calling
            // thread, with onData followed by onComplete.
            dataCallback.onData(list);
            dataCallback.onComplete();

        }




    }

    @Override
    public Collection<Conversation> getAllConversations(){

        IpChange ipChange = $ipChange;
        if (ipChange != null) {

            return (Collection<Conversation>) ipChange.ipc$dispatch(
                    "getAllConversations.()Ljava/util/Collection;",
                    new Object[]{
                            this});
        }

        // This returns the live values view of the identifier map, so later puts and clears show
        // through it, and a conversation that also has a nick-keyed copy appears twice.
        return mConversationMapV2.values();
    }

    public void clearAll(){

        IpChange ipChange = $ipChange;
        if (ipChange != null) {

            ipChange.ipc$dispatch(
                    "clearAll.()V",
                    new Object[]{
                            this});

            return;
        }

        // Both maps are emptied, but the instance stays registered in instanceMap and the check
        // callback is kept.
        mConversationMapV2.clear();
        mConversationMap.clear();
    }

    @Override
    public void onConversationCreate(List<Conversation> conversationList) {

        IpChange ipChange = $ipChange;
        if (ipChange != null) {

            ipChange.ipc$dispatch(
                    "onConversationCreate.(Ljava/util/List;)V",
                    new Object[]{
                            this, conversationList});

            return;
        }

        // This uses the same filter as putConversations, but it logs each skipped entry.
        for(Conversation conversation:conversationList){
            if(conversation!=null && conversation.getConversationIdentifier()!=null){
                addConversation(conversation);
            }else{
                MessageLog.e(TAG," onEvent conversation is null ");
            }
        }

    }

    @Override
    public void onConversationUpdate(List<NtfConversationUpdate> ntfConversationUpdateList) {

        IpChange ipChange = $ipChange;
        if (ipChange != null) {

            ipChange.ipc$dispatch(
                    "onConversationUpdate.(Ljava/util/List;)V",
                    new Object[]{
                            this, ntfConversationUpdateList});

            return;
        }

        // Each notification's full Conversation replaces whatever is cached under its keys. Fields
        // are not merged.
        for(NtfConversationUpdate ntfConversationUpdate:ntfConversationUpdateList){
            if(ntfConversationUpdate!=null && ntfConversationUpdate.getConversation()!=null){
                addConversation(ntfConversationUpdate.getConversation());
            }else{
                MessageLog.e(TAG," onEvent onConversationUpdate conversation is null ");

            }
        }


    }

    /**
     * The conversation must have a non-null identifier and code. putConversations and the listener
     * callbacks check the identifier first, but addConversations does not.
     */
    private void addConversation(Conversation conversation){

        IpChange ipChange = $ipChange;
        if (ipChange != null) {

            ipChange.ipc$dispatch(
                    "addConversation.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Conversation;)V",
                    new Object[]{
                            this, conversation});

            return;
        }

        // These two puts always run, so both maps are updated even when the nick step below
        // returns early.
        mConversationMapV2.put(conversation.getConversationIdentifier(),conversation);
        mConversationMap.put(conversation.getConversationCode(),conversation);
        // also index the conversation under the user nick taken from its ext target
        if(conversation.getExt() != null && conversation.getExt().containsKey("target")){
            String userNick = NewConversationExtUtil.getUserNick(conversation);
            if(TextUtils.isEmpty(userNick)){
                return;
            }
            ConversationIdentifier conversationIdentifier = new ConversationIdentifier();
            conversationIdentifier.setTarget(Target.obtain(conversation.getConversationIdentifier().getTarget().getTargetType(),userNick));
            conversationIdentifier.setBizType(conversation.getConversationIdentifier().getBizType());
            conversationIdentifier.setEntityType(conversation.getConversationIdentifier().getEntityType());
            mConversationMapV2.put(conversationIdentifier,conversation);
        }



    }

    /**
     * Elements are passed on without a null check, so a null element makes addConversation throw
     * NullPointerException. A null list also throws.
     */
    public void addConversations(List<Conversation> conversations){

        IpChange ipChange = $ipChange;
        if (ipChange != null) {

            ipChange.ipc$dispatch(
                    "addConversations.(Ljava/util/List;)V",
                    new Object[]{
                            this, conversations});

            return;
        }
        for(Conversation conversation:conversations){
            addConversation(conversation);
        }
    }

    @Override
    public void onEvent(Event<?> event) {

        IpChange ipChange = $ipChange;
        if (ipChange != null) {

            ipChange.ipc$dispatch(
                    "onEvent.(Lcom/taobao/message/kit/tools/event/Event;)V",
                    new Object[]{
                            this, event});

            return;
        }

    }


    private boolean useCacheConversation(ConversationIdentifier conversationIdentifier){

        IpChange ipChange = $ipChange;
        if (ipChange != null) {

            return (Boolean) ipChange.ipc$dispatch(
                    "useCacheConversation.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/ConversationIdentifier;)Z",
                    new Object[]{
                            this, conversationIdentifier});
        }

        // The field is copied to a local first so that a concurrent
        // setICheckConversationCallBack(null) cannot clear it between the null check and the call.
        ICheckConversation checkConversation = mICheckConversationCallBack;
        if(checkConversation != null){
            return checkConversation.useLocalConversation(conversationIdentifier);
        }
        return true;
    }

    /**
     * This always throws InstantReloadException naming the method and its hash code, because it
     * recognises no method names. The catch block receives that same exception and rethrows it
     * unchanged.
     */
    public static Object ipc$super(ConversationCacheManager manager, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/datasdk/facade/inter/impl/all/ConversationCacheManager"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The cast to T is erased at runtime, so any Throwable, checked or not, escapes without a
     * throws clause. The RuntimeException return type lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
