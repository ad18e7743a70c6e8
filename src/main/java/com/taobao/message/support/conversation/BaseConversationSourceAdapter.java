/*
 * Adapts a conversation service, supplied by subclasses through getService, into DynamicData nodes
 * for the tree that TreeOpFacade selects by identifier. getContentNode returns a cold Observable
 * that lists all conversations once per subscription, emits each non-empty batch converted by
 * mHelper, and ends on the first complete or error. enableEvent registers or removes a single
 * ConversationEventListener, which turns create, update and delete notifications into
 * mHelper.notifyAdd, notifyChanged and notifyRemovedByCode calls. timeoutHandle pushes data back
 * into the tree, either by a full refresh or by a change notice, depending on ModuleEntry flags.
 * Most methods first pass the call to $ipChange.ipc$dispatch when that static field holds an
 * IpChange.
 */
package com.taobao.message.support.conversation;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.inter.AbstractConversationEventListener;
import com.taobao.message.datasdk.facade.inter.ConversationEventListenerWithDataCompose;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.constant.ConversationConstant;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.tree.Developer;
import com.taobao.message.tree.ModuleEntry;
import com.taobao.message.tree.core.DynamicData;
import com.taobao.message.tree.core.SourceAdapter;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.task.exception.CommonException;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : conversation adapter
 */

public abstract class BaseConversationSourceAdapter extends BaseMutilUserObject implements SourceAdapter {
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "BaseConversationSourceAdapter";
    /**
     * Shared by the initial load (convert) and by event handling (the notify methods), so both
     * paths use the same identifier and type.
     */
    public TreeConversationNodeHelper mHelper;
    /**
     * Non-null only while events are enabled; at most one listener is registered at a time.
     */
    private ConversationEventListener mConversationEventListener;
    public String mType;

    public BaseConversationSourceAdapter(String identifier, String type) {
        super(identifier);
        this.mType = type;
        // Built after mType is assigned, so the helper receives the adapter's type.
        mHelper = new TreeConversationNodeHelper(identifier, mType);
    }

    /**
     * Conversation service that supplies the data and events of this source.
     */
    public abstract IConversationServiceFacade getService();

    @Override
    public void enableEvent(boolean enable) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("enableEvent.(Z)V", new Object[]{this, new Boolean(enable)});
            return;
        }
        IConversationServiceFacade service = getService();
        // With no service, nothing is added or removed and the listener field stays as it was.
        if(service == null){
            return;
        }
        // A repeated enable(true) adds no second listener. For example, the sequence true, true,
        // false produces one add and one remove.
        if (enable && mConversationEventListener == null) {
            mConversationEventListener = new ConversationEventListener();
            service.addEventListener(mConversationEventListener);
        }

        if(!enable && mConversationEventListener != null){
            service.removeEventListener(mConversationEventListener);
            // Clearing the field lets a later enable(true) register a fresh listener.
            mConversationEventListener = null;
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public final Observable<List<DynamicData>> getContentNode() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (Observable<List<DynamicData>>)ipChange$.ipc$dispatch("getContentNode.()Lio/reactivex/Observable;", new Object[]{this});
        }
        IConversationServiceFacade service = getService();
        if(service == null){
            // Callers get null rather than an empty Observable when there is no service, so they
            // must check for it.
            return null;
        }
        // Nothing runs until subscription, and each subscriber triggers its own
        // listAllConversation call.
        return Observable.create(new ObservableOnSubscribe<List<Conversation>>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void subscribe(ObservableEmitter<List<Conversation>> emitter) throws Exception {
                IpChange ipChange$ = $ipChange;
                if (ipChange$ instanceof IpChange) {
                    ipChange$.ipc$dispatch("subscribe.(Lio/reactivex/ObservableEmitter;)V", new Object[]{this, emitter});
                    return;
                }
                // Captured once per subscription and read by every callback to log the elapsed
                // milliseconds.
                long startTime = System.currentTimeMillis();
                service.listAllConversation(null, new DataCallback<List<Conversation>>() {
                    public static transient volatile IpChange $ipChange;

                    // Set by the first onComplete or onError, so a repeated terminal event is not
                    // passed to a finished emitter.
                    private boolean terminal = false;

                    @Override
                    public void onData(List<Conversation> data) {
                        IpChange ipChange$ = $ipChange;
                        if (ipChange$ instanceof IpChange) {
                            ipChange$.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, data});
                            return;
                        }
                        long delta = System.currentTimeMillis() - startTime;
                        // Null or empty batches are only logged, never emitted, so the map step
                        // always receives a non-empty list.
                        if (data != null && !data.isEmpty()) {
                            printDebug("[onData], ", data);
                            MessageLog.e(TAG, "conv-source, type: " + mType +
                                    " init partSize: " + data.size() + " time:" + delta
                            );
                            emitter.onNext(data);
                        } else {
                            MessageLog.e(TAG, "conv-source, type: " + mType +
                                    " init emptyData. time: " + delta
                            );
                        }
                    }

                    @Override
                    public void onComplete() {
                        IpChange ipChange$ = $ipChange;
                        if (ipChange$ instanceof IpChange) {
                            ipChange$.ipc$dispatch("onComplete.()V", new Object[]{this});
                            return;
                        }
                        long delta = System.currentTimeMillis() - startTime;
                        MessageLog.e(TAG, "conv-source, type: " + mType +
                                " init complete. time: " + delta
                        );
                        // Only the first terminal event reaches the emitter; later ones fall into
                        // the branch below.
                        if(!terminal){
                            terminal = true;
                            emitter.onComplete();
                        }else{
                            String errorMessage = "conv-source, type: " + mType +
                                    " [terminal]ignore complete";
                            MessageLog.e(TAG, errorMessage);
                            // In debug builds the repeated event is also handed to
                            // Developer.throwException; otherwise it is only logged.
                            if(Env.isDebug()){
                                Developer.throwException(new IllegalStateException(errorMessage));
                            }
                        }

                    }

                    @Override
                    public void onError(String errorCode, String errorInfo, Object postData) {
                        IpChange ipChange$ = $ipChange;
                        if (ipChange$ instanceof IpChange) {
                            ipChange$.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorInfo, postData});
                            return;
                        }
                        long delta = System.currentTimeMillis() - startTime;
                        String errorMessage = "conv-source, type: " + mType +
                                "time: " + delta +
                                " init error: " + (errorCode == null?"":errorCode) +
                                (errorInfo != null ? errorInfo : "");
                        // The message goes to standard error as well as to MessageLog.
                        System.err.println(errorMessage);
                        MessageLog.e(TAG, errorMessage);
                        if(!terminal){
                            terminal = true;
                            CommonException e;
                            // When postData is a Throwable it is kept both as payload and as the
                            // exception's cause; any other postData is attached without a cause.
                            if(postData instanceof Throwable){
                                e = new CommonException(errorCode, errorInfo, postData, (Throwable)postData);
                            }else{
                                e = new CommonException(errorCode, errorInfo, postData);
                            }

                            emitter.onError(e);
                        }else{
                            String errorMessage2 = "conv-source, type: " + mType +
                                    " [terminal]ignore error";
                            MessageLog.e(TAG, errorMessage2);
                            if(Env.isDebug()){
                                Developer.throwException(new IllegalStateException(errorMessage2));
                            }
                        }

                    }
                });
            }
        }).map(new Function<List<Conversation>, List<DynamicData>>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public List<DynamicData> apply(List<Conversation> conversations) throws Exception {
                IpChange ipChange$ = $ipChange;
                if (ipChange$ instanceof IpChange) {
                    return (List<DynamicData>)ipChange$.ipc$dispatch("apply.(Ljava/util/List;)Ljava/util/List;", new Object[]{this, conversations});
                }
                // Produces one DynamicData per conversation, in the same order. For example, a
                // batch of 3 conversations becomes a list of 3 nodes.
                List<DynamicData> result = new ArrayList<>();
                for (Conversation conversation : conversations) {
                    result.add(mHelper.convert(conversation));
                }
                return result;
            }
        });
    }

    @Override
    @SuppressLint("CheckResult")
    public void timeoutHandle(List<DynamicData> data) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("timeoutHandle.(Ljava/util/List;)V", new Object[]{this, data});
            return;
        }
        // Both flags must be on for a full refresh; if either is off, subscribers are only told
        // that the data changed.
        if(ModuleEntry.isSQLAvailable() && ModuleEntry.getTimeoutRefresh()){
            // The error consumer keeps a failed refresh from reaching RxJava's global error
            // handler. The returned Disposable is discarded, which is why CheckResult is
            // suppressed, and the outcome is only logged.
            TreeOpFacade.identifier(getIdentifier()).refreshTreeWithDynamicData(data).subscribe(
                    new Consumer<Boolean>() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void accept(Boolean b) throws Exception {
                            IpChange ipChange$ = $ipChange;
                            if (ipChange$ instanceof IpChange) {
                                ipChange$.ipc$dispatch("accept.(Ljava/lang/Boolean;)V", new Object[]{this, b});
                                return;
                            }
                            MessageLog.e(TAG, "timeout -> refreshTreeWithDynamicData "+b +" type: "+mType);
                        }
                    },
                    new Consumer<Throwable>() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            IpChange ipChange$ = $ipChange;
                            if (ipChange$ instanceof IpChange) {
                                ipChange$.ipc$dispatch("accept.(Ljava/lang/Throwable;)V", new Object[]{this, throwable});
                                return;
                            }
                            MessageLog.e(TAG, "timeout -> refreshTreeWithDynamicData error. throwable: " + throwable.toString()+" type: "+mType);
                        }
                    }
            );
        }else{
            TreeOpFacade.identifier(getIdentifier()).notifyDynamicDataChanged(data);
        }

    }

    /**
     * Routes Event objects by their type string: arrive goes to notifyAdd, update to notifyChanged
     * and delete to notifyRemoved, and any other type is ignored. The content is cast to a list,
     * so content that is not a List throws ClassCastException.
     */
    public class ConvEventListener implements EventListener {
        public static transient volatile IpChange $ipChange;

        private ConvEventListener() {
        }

        @Override
        public void onEvent(Event<?> event) {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("onEvent.(Lcom/taobao/message/kit/tools/event/Event;)V", new Object[]{this, event});
                return;
            }
            // The constant is the receiver of equals, so an event with a null type matches no
            // branch.
            if(ConversationConstant.Event.CONVERSATION_ARRIVE_EVENT_TYPE.equals(event.type)){
                List<Conversation> conversations = (List<Conversation>)event.content;
                MessageLog.e(TAG, "[onEvent]" +
                        "dsType: "+ mType +" eventType: "+event.type+" size: "+conversations.size());
                printDebug("[onEvent]", conversations);
                mHelper.notifyAdd(conversations);
            }else if(ConversationConstant.Event.CONVERSATION_UPDATE_EVENT_TYPE.equals(event.type)){
                List<Conversation> conversations = (List<Conversation>)event.content;
                printDebug("[onEvent], ", conversations);
                MessageLog.e(TAG, "[onEvent]" +
                        "dsType: "+ mType +" eventType: "+event.type+" size: "+conversations.size());
                mHelper.notifyChanged(conversations);
            }else if(ConversationConstant.Event.CONVERSATION_DELETE_EVENT_TYPE.equals(event.type)){
                List<Conversation> conversations = (List<Conversation>)event.content;
                printDebug("[onEvent], ", conversations);
                MessageLog.e(TAG, "[onEvent]" +
                        "dsType: "+ mType +" eventType: "+event.type+" size: "+conversations.size());
                mHelper.notifyRemoved(conversations);
            }
        }
    }

    /**
     * The listener that enableEvent registers on the service. It forwards each notification to
     * mHelper with the same conversation order.
     */
    public class ConversationEventListener extends AbstractConversationEventListener implements ConversationEventListenerWithDataCompose {

        public static transient volatile IpChange $ipChange;

        private ConversationEventListener() {
        }

        @Override
        public void onConversationCreate(List<Conversation> conversations) {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("onConversationCreate.(Ljava/util/List;)V", new Object[]{this, conversations});
                return;
            }
            MessageLog.e(TAG, "[onEvent]" +
                    "dsType: "+ mType +" eventType: onConversationCreate size: "+conversations.size());
            printDebug("[onEvent]", conversations);
            mHelper.notifyAdd(conversations);
        }

        @Override
        public void onConversationUpdate(List<NtfConversationUpdate> update) {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("onConversationUpdate.(Ljava/util/List;)V", new Object[]{this, update});
                return;
            }
            // Update notifications are unwrapped to their conversations, keeping their order, so
            // the helper receives a plain list.
            List<Conversation> conversations = new ArrayList<>();
            for(NtfConversationUpdate conversationUpdate : update){
                conversations.add(conversationUpdate.getConversation());
            }
            printDebug("[onEvent], ", conversations);
            MessageLog.e(TAG, "[onEvent]" +
                    "dsType: "+ mType +" eventType: onConversationUpdate size: "+conversations.size());
            mHelper.notifyChanged(conversations);
        }

        @Override
        public void onConversationDelete(List<NtfConversationDelete> conversationDelete) {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("onConversationDelete.(Ljava/util/List;)V", new Object[]{this, conversationDelete});
                return;
            }
            // Delete notifications carry only conversation codes, so removal goes through
            // notifyRemovedByCode rather than notifyRemoved.
            List<String> conversationCodes = new ArrayList<>();
            for(NtfConversationDelete delete : conversationDelete){
                conversationCodes.add(delete.getConversationCode());
            }
            mHelper.notifyRemovedByCode(conversationCodes);
            MessageLog.e(TAG, "[onEvent]" +
                    "dsType: "+ mType +" eventType: onConversationDelete size: "+conversationCodes.size());
        }

        /**
         * Always throws an InstantReloadException naming the method and its hash; no base method
         * can be reached this way.
         */
        public static Object ipc$super(ConversationEventListener listener, String methodName, Object... args) {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/support/conversation/BaseConversationSourceAdapter$ConversationEventListener"));
        }

    }

    public String getType(){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (String)ipChange$.ipc$dispatch("getType.()Ljava/lang/String;", new Object[]{this});
        }
        return mType;
    }

    /**
     * Logs nothing unless module debug is on, and ignores a null list. Otherwise it writes one
     * line per conversation, with its content and view map serialized by fastjson.
     */
    public void printDebug(String head, List<Conversation> conversations){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("printDebug.(Ljava/lang/String;Ljava/util/List;)V", new Object[]{this, head, conversations});
            return;
        }
        if(!Developer.isModuleDebug()){
            return;
        }
        if(conversations == null){
            return ;
        }
        for(Conversation conversation : conversations){
            MessageLog.e(TAG, head +
                    "type:" +conversation.getChannelType()+
                    " ccode:"+ conversation.getConversationCode() +
                    " content: "+ JSON.toJSONString(conversation.getConversationContent()) +
                    " viewMap: "+JSON.toJSONString(conversation.getViewMap())
            );
        }
    }

    /**
     * Always throws; rethrow$ passes the InstantReloadException on unchanged.
     */
    public static Object ipc$super(BaseConversationSourceAdapter adapter, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/support/conversation/BaseConversationSourceAdapter"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Lets any Throwable leave without a throws clause; callers write throw on its result only to
     * satisfy the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
