/*
 * Turns one identity's conversation service into a tree data source. getContentNode loads the
 * conversation list on each subscription, converts every delivered batch into DynamicData through
 * the helper and also hands the raw batch to it. enableEvent registers a listener that forwards
 * create, update, delete, refresh and bulk read/delete notifications to the same helper, so both
 * paths share the helper's state. The service is looked up by identifier and type, with the data
 * SDK facade as a fallback. timeoutHandle either rebuilds the tree from given data or only
 * announces a change, depending on module flags.
 */
package com.taobao.message.support.conversation;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.AbstractConversationEventListener;
import com.taobao.message.datasdk.facade.inter.ConversationEventListenerWithDataCompose;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.constant.ConversationConstant;
import com.taobao.message.kit.core.GlobalContainer;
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

public class OptNewConversationSourceAdapter extends BaseMutilUserObject implements SourceAdapter{

    /**
     * Log tag used by every message of this adapter and of its inner listeners.
     */
    private final static String TAG = "BaseConversationSourceAdapter";
    public String mType;
    /**
     * Non-null exactly while events are enabled; it also serves as the registration flag, so a
     * second enableEvent(true) registers nothing twice.
     */
    private ConversationEventListener mConvEventListener;
    /**
     * Built with the same identifier as this adapter; it converts conversations and keeps the node
     * state that both the initial load and the event callbacks update.
     */
    public OptNewTreeConversationNodeHelper mHelper;
    /**
     * Static, so it applies to every adapter instance; it is read only at the moment of enabling,
     * so changing it later has no effect until events are disabled and enabled again.
     */
    public static volatile boolean sOpenDeleteSwitch = false;

    public OptNewConversationSourceAdapter(String identify, String type) {
        super(identify);
        this.mType = type;
        mHelper = new OptNewTreeConversationNodeHelper(identify);
    }

    @Override
    public void enableEvent(boolean enable) {
        // Without a service the call does nothing, leaving the current registration state
        // unchanged.
        IConversationServiceFacade service = getService();
        if (service == null) {
            return;
        }
        if (enable && mConvEventListener == null) {
            mConvEventListener = new ConversationEventListener();
            service.addEventListener(mConvEventListener);
            // The helper's cache is registered as a second listener only if the switch is on when
            // enabling happens.
            if(sOpenDeleteSwitch && mHelper.getCache() != null){
                service.addEventListener(mHelper.getCache());
            }
        }
        if (!enable && mConvEventListener != null) {
            service.removeEventListener(mConvEventListener);
            mConvEventListener = null;
            // The cache listener is removed whatever the switch is at the moment of disabling.
            if(mHelper.getCache() != null){
                service.removeEventListener(mHelper.getCache());
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public final Observable<List<DynamicData>> getContentNode() {
        // Returns null rather than an empty Observable when no service is found, so callers must
        // check before subscribing.
        final IConversationServiceFacade service = getService();
        if (service == null) {
            return null;
        }
        return Observable.create(new ObservableOnSubscribe<List<Conversation>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<Conversation>> emitter) throws Exception {
                // Captured per subscription, so every logged time is measured from the start of
                // that subscription's load.
                final long startTime = System.currentTimeMillis();
                // The service may deliver the list in several parts; each non-empty part becomes
                // its own onNext, while null or empty parts are only logged, so subscribers can
                // see several lists before completion.
                service.listAllConversation(null, new DataCallback<List<Conversation>>() {
                    // Guards the emitter so only the first of onComplete or onError reaches it;
                    // any later terminal call is logged and, in debug builds, raised through
                    // Developer.throwException.
                    private boolean terminal = false;
                    @Override
                    public void onData(List<Conversation> data) {
                        long timeStamp = System.currentTimeMillis() - startTime;
                        if(data != null && !data.isEmpty()){
                            printDebug("[onData], ",data);
                            MessageLog.e(TAG, "conv-source, type: " + mType + " init partSize: " + data.size()+" time:"+timeStamp);
                            emitter.onNext(data);
                        }else{
                            MessageLog.e(TAG, "conv-source, type: " + mType + " init emptyData. time: "+timeStamp);
                        }

                    }

                    @Override
                    public void onComplete() {
                        long timeStamp = System.currentTimeMillis() - startTime;
                        MessageLog.e(TAG, "conv-source, type: " + mType + " init complete. time: "+timeStamp);
                        if(!terminal){
                            terminal = true;
                            emitter.onComplete();
                        }else{
                            String m = "conv-source, type: " + mType + " [terminal]ignore complete";
                            MessageLog.e(TAG, m);
                            if(Env.isDebug()){
                                Developer.throwException(new IllegalStateException(m));
                            }
                        }

                    }

                    @Override
                    public void onError(String errorCode, String msg, Object extra) {
                        final long timeStamp = System.currentTimeMillis() - startTime;
                        String errMsg = "conv-source, type: " + mType + "time: " + timeStamp
                                + " init error: " + (errorCode == null ? "" : errorCode) + (msg != null ? msg : "");
                        System.err.println(errMsg);
                        MessageLog.e(TAG, errMsg);
                        if(!terminal){
                            terminal = true;
                            CommonException exception;
                            // When extra is a Throwable it is also passed as the cause, keeping
                            // its stack trace in the emitted CommonException.
                            if (extra instanceof Throwable) {
                                exception = new CommonException(errorCode, msg, extra, (Throwable) extra);
                            } else {
                                exception = new CommonException(errorCode, msg, extra);
                            }
                            emitter.onError(exception);
                        }else{
                            String m = "conv-source, type: " + mType + " [terminal]ignore error";
                            MessageLog.e(TAG, m);
                            if(Env.isDebug()){
                                Developer.throwException(new IllegalStateException(m));
                            }
                        }

                    }
                });
            }
        }).map(new Function<List<Conversation>, List<DynamicData>>() {
            @Override
            public List<DynamicData> apply(List<Conversation> conversations) throws Exception {
                // Runs once per emitted part: for parts of 3 and then 2 conversations, it returns
                // a list of 3 and then a list of 2 DynamicData, converted in the same order.
                List<DynamicData> dataList = new ArrayList<>();
                for (Conversation conversation : conversations) {
                    dataList.add(mHelper.convert(conversation));
                }
                // The raw part is handed to the helper only after every conversion succeeded; if
                // convert throws, map fails the stream and this part is never added.
                mHelper.addData(conversations);
                return dataList;
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void timeoutHandle(List<DynamicData> dataList) {
        // A full tree refresh needs both SQL availability and the timeout-refresh flag; in every
        // other case the data is only announced as changed.
        if(ModuleEntry.isSQLAvailable() && ModuleEntry.getTimeoutRefresh()){
            // The boolean result and any error are only logged; nothing is reported back to the
            // caller of timeoutHandle.
            TreeOpFacade.identifier(getIdentifier())
                    .refreshTreeWithDynamicData(dataList)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            MessageLog.e(TAG, "timeout -> refreshTreeWithDynamicData " + aBoolean
                                    + " type: "+getType());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            MessageLog.e(TAG, "timeout -> refreshTreeWithDynamicData error. throwable: "
                                    + throwable.toString() + " type: "+getType());
                        }
                    });
        }else{
            TreeOpFacade.identifier(getIdentifier()).notifyDynamicDataChanged(dataList);
        }
    }

    /**
     * Looks for a conversation facade registered for this identifier and type first, then asks the
     * data SDK facade for its conversation service; null if neither is registered.
     */
    private IConversationServiceFacade getService() {
        IConversationServiceFacade conversationServiceFacade = GlobalContainer.getInstance().get
                (IConversationServiceFacade.class, getIdentifier(), getType());
        if (conversationServiceFacade == null) {
            IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, getIdentifier(), getType());
            return dataSDKServiceFacade == null ? null : dataSDKServiceFacade.getConversationService();
        }
        return conversationServiceFacade;
    }

    private String getType() {
        return mType;
    }

    /**
     * Its constructor is private, so within this class only enableEvent creates it; each callback
     * passes the event's conversations to the helper.
     */
    public  class ConversationEventListener extends AbstractConversationEventListener implements ConversationEventListenerWithDataCompose {
        private ConversationEventListener() {}

        @Override
        public void onConversationCreate(List<Conversation> conversationList) {
            MessageLog.e(TAG, "[onEvent]dsType: " + mType + " eventType: onConversationCreate size: " + conversationList.size());
            printDebug("[onEvent]",conversationList);
            mHelper.notifyAdd(conversationList);
        }

        @Override
        public void onConversationDelete(List<NtfConversationDelete> list) {
            // Delete notifications carry only conversation codes, so removal goes by code, unlike
            // updates, which pass whole conversations.
            List<String> conversationCodes = new ArrayList<String>();
            for (NtfConversationDelete delete : list) {
                conversationCodes.add(delete.getConversationCode());
            }
            mHelper.notifyRemovedByCode(conversationCodes);
            MessageLog.e(TAG, "[onEvent]dsType: " + mType + " eventType: onConversationDelete size: " + conversationCodes.size());
        }

        @Override
        public void onConversationUpdate(List<NtfConversationUpdate> list) {
            // Each update notification is unwrapped to its conversation so the helper receives
            // plain Conversation objects in notification order.
            List<Conversation> updated = new ArrayList<Conversation>();
            for (NtfConversationUpdate update : list) {
                updated.add(update.getConversation());
            }
            printDebug("[onEvent], ",updated);
            MessageLog.e(TAG, "[onEvent]dsType: " + mType + " eventType: onConversationUpdate size: " + updated.size());
            mHelper.notifyChanged(updated);
        }

        @Override
        public void onMarkAllConversationReaded() {
            MessageLog.e(TAG, "[onEvent]dsType: " + mType + " eventType: onMarkAllConversationReaded");
            // The helper returns how many entries it changed; the count is only logged.
            int updateSize = mHelper.notifyMarkAllConversationReaded();
            MessageLog.e(TAG, "onMarkAllConversationReaded: updateSize=" + updateSize);
        }

        @Override
        public void onConversationRefreshed(List<Conversation> conversationList) {
            // A null list is ignored; a non-null refresh is handled like a create, by adding the
            // conversations through the helper.
            if (conversationList != null) {
                MessageLog.e(TAG, "[onEvent]dsType: " + mType + " eventType: onConversationRefreshed size: " + conversationList.size());
                printDebug("[onEvent]",conversationList);
                mHelper.notifyAdd(conversationList);
            }
        }

        @Override
        public void onDeleteAllConversation() {
            MessageLog.e(TAG, "[onEvent]dsType: " + mType + " eventType: onDeleteAllConversation");
            // Same pattern as marking all read: the helper does the bulk change and the returned
            // count is only logged.
            int updateSize = mHelper.notifyMarkAllConversationDeleted();
            MessageLog.e(TAG, "onDeleteAllConversation: updateSize=" + updateSize);
        }

    }

    /**
     * Dispatches generic events by their type string; the content is cast without checking to a
     * list of conversations, and events of any other type are ignored.
     */
    public class ConvEventListener implements EventListener {
        private ConvEventListener() {}

        @Override
        public void onEvent(Event<?> event) {
            if(ConversationConstant.Event.CONVERSATION_ARRIVE_EVENT_TYPE.equals(event.type)){
                List<Conversation> list = (List<Conversation>) event.content;
                MessageLog.e(TAG, "[onEvent]dsType: " + mType + " eventType: " + event.type + " size: " + list.size());
                printDebug("[onEvent]",list);
                mHelper.notifyAdd(list);
            }else if(ConversationConstant.Event.CONVERSATION_UPDATE_EVENT_TYPE.equals(event.type)){
                List<Conversation> list = (List<Conversation>) event.content;
                printDebug("[onEvent], ",list);
                MessageLog.e(TAG, "[onEvent]dsType: " + mType + " eventType: " + event.type + " size: " + list.size());
                mHelper.notifyChanged(list);
            }else if(ConversationConstant.Event.CONVERSATION_DELETE_EVENT_TYPE.equals(event.type)){
                List<Conversation> list = (List<Conversation>) event.content;
                printDebug("[onEvent], ",list);
                MessageLog.e(TAG, "[onEvent]dsType: " + mType + " eventType: " + event.type + " size: " + list.size());
                // Here removal goes by whole conversations, while the service listener above
                // removes by code.
                mHelper.notifyRemoved(list);
            }
        }
    }

    /**
     * Logs only when module debug is on; a null list does nothing, and each conversation gets one
     * line with its content and view map serialized by fastjson.
     */
    public void printDebug(String prefix,List<Conversation> target) {
        if (Developer.isModuleDebug()) {
            if (target == null) {
                return;
            }
            for (Conversation conversation : target) {
                MessageLog.e(TAG, prefix + "type:" + conversation.getChannelType() + " ccode:" + conversation.getConversationCode() + " content: " + JSON.toJSONString(conversation.getConversationContent()) + " viewMap: " + JSON.toJSONString(conversation.getViewMap()));
            }
        }
    }
}
