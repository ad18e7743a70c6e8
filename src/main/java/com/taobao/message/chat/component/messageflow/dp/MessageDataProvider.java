/*
 * Keeps one conversation's message list in memory, fills it page by page from the message service,
 * and pushes every change to the outer listener as an Event. Load requests queue work on
 * mScheduler and go either through loadMessage or through the cursor path loadCodeCursorMessage →
 * loadMessageInit → tryAppendOldDataInitAndPost. Results end in handleDataPostEvent, which resets
 * or adds to the data, may queue follow-up pages, and then notifies the listener. The volatile
 * mLoadingDataFlag makes new load requests return early while a load is running, and the
 * completion and error paths clear it. mLostPartFetchNewMessage marks a list that does not reach
 * the newest messages, and while it is set the inner MessageEventListener drops live arrivals,
 * revokes and read states. onStart registers that listener and the data hooks and onDestroy
 * removes them, so pushed updates only arrive between those two calls.
 */
package com.taobao.message.chat.component.messageflow.dp;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.messageflow.dp.inner.MessageFilterByTargetHook;
import com.taobao.message.chat.component.messageflow.dp.inner.MessageMergeHook;
import com.taobao.message.chat.component.messageflow.dp.inner.MessageStatusHandle;
import com.taobao.message.chat.component.messageflow.dp.inner.MessageViewMapHook;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.MessageEventListenerWithDataCompose;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.constant.MessageConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.core.TimeScheduler;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.dataprovider.ListDataProvider;
import com.taobao.message.kit.link.MessageLinkGuardian;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.provider.linkmonitor.moudle.CountInfo;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MessageMonitor;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;
import com.taobao.taobao.message.linkmonitor.LinkMonitorManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * List provider keyed by MsgCode (the key function is Message::getCode), ordered by the given
 * comparator. Most reads and writes of the inherited data manager happen inside tasks run on
 * mScheduler, and the service callbacks hop back onto it before touching the list.
 */
@SuppressWarnings("all")
public class MessageDataProvider extends ListDataProvider<MsgCode, Message> {

    private static final String TAG = "MessageDataProvider.";

    /**
     * Parsed once when the class loads, from the "MsgCutOffTimeStamp" config entry. It maps an
     * identifier to a cut-off send time and is read only by getValidTimeStamp.
     */
    private static JSONObject sCutOffStampMapping = JSON.parseObject(ConfigCenterManager.getDataConfig("MsgCutOffTimeStamp", ""));

    /**
     * Returns the cut-off time for the identifier, or 0 when the identifier is empty, the mapping
     * is empty, or reading the value throws; the exception is logged. A result of 0 turns the
     * send-time filter in loadMessage off, because that filter runs only when mValidTimeStamp > 0.
     */
    public static long getValidTimeStamp(String identifier) {
        if (TextUtils.isEmpty(identifier)) {
            return 0;
        }
        try {
            if (!CollectionUtil.isEmpty(sCutOffStampMapping)) {
                return sCutOffStampMapping.getLong(identifier);
            }
        } catch (Exception ex) {
            MessageLog.e(TAG, Log.getStackTraceString(ex));
        }
        return 0;
    }

    public static final int PAGE_SIZE = 15;
    public static final int READ_STATUS_CORRECTING_SIZE = 10;
    /**
     * Replace flags passed to handleDataPostEvent. NONE_RESET adds to the current data.
     * RESET_FROM_INIT clears the data and also clears mLostPartFetchNewMessage. RESET_FROM_CURSOR
     * clears the data but leaves that flag as it is.
     */
    public static final int TYPE_NONE_RESET = 0;
    public static final int TYPE_RESET_FROM_INIT = 1;
    public static final int TYPE_RESET_FROM_CURSOR = 2;
    /**
     * Optional hook. It may swap the load cursor, pre-process loaded or arrived messages before
     * they are shown, and is set to null in onDestroy.
     */
    public IMessageLoadHook mIMessageLoadHook;
    /**
     * Gate for loads. Request tasks return at once while it is true. Completion, error and
     * retry-limit paths set it back to false, and handleDataPostEvent clears it right before
     * queuing its own follow-up page.
     */
    public volatile boolean mLoadingDataFlag = false;
    /**
     * Set when a load starts around a specific message code. getCursor then takes the new or the
     * old end of the list according to the fetch type, instead of always the old end.
     */
    public boolean mRangeFlag = false;
    /**
     * True while the list shows a window that does not reach the newest message. Arrivals,
     * appended sends, revokes, read states and non-sendTime updates are skipped, and FetchTypeNew
     * paging is allowed. It is cleared by a RESET_FROM_INIT post or by a FetchTypeNew page that
     * reports no more.
     */
    public volatile boolean mLostPartFetchNewMessage = false;
    /**
     * Page size and extra query info of the latest loadInit or range load. smartReload, initReload
     * and reload reuse them.
     */
    public int mSmartLoadSize = 15;
    public Map<String,Object> mSmartLoadExtInfo;

    public String mType;
    public Conversation conversation;
    /**
     * Set once a load without a cursor, or a cursor lookup, completes. Together with non-empty
     * data, it makes checkInitFinish replay the cached list instead of loading again. Errors and
     * onDestroy reset it.
     */
    public AtomicBoolean isPreLoadComplete = new AtomicBoolean(false);
    /**
     * Set by handleDataPostEvent when a page is ready but no outer listener is attached yet, so a
     * late listener can tell preloaded data is waiting. onDestroy resets it.
     */
    public AtomicBoolean isPreLoadOnDataComplete = new AtomicBoolean(false);
    /**
     * hasMore of the latest MessageResult batch, forced to false when a batch holds a message
     * older than mValidTimeStamp. checkLoadIsAllFinish posts the all-finish event when this is
     * false.
     */
    public boolean ishasMore = false;
    private IMessageServiceFacade messageService = null;
    private MessageService.EventListener messageEventListener;
    private MessageFilterByTargetHook messageHook;
    public MessageMergeHook mergeHook;
    private boolean mSkipMergeFlag = false;
    private boolean isStart = false;
    /**
     * Counts loads made through the four-argument loadMoreAsync. Only the three-argument overload
     * resets it, so follow-up pages queued from handleDataPostEvent share the cap of three.
     */
    public int retryCount = 0;
    /**
     * When non-empty, pages are queried by tag instead of by conversation code, and arriving
     * messages are filtered by this tag.
     */
    public String mTag = null;
    /**
     * Messages with a send time below this value are dropped from loaded pages. 0 or less disables
     * the filter.
     */
    public long mValidTimeStamp;

    private MessageViewMapHook mMessageViewMapHook;
    /**
     * Extra data hook looked up in the container under the type name plus "bcContentEmpty". It may
     * be absent, which is why every use checks for null.
     */
    private IDataProviderHook bcContentEmpty;

    /**
     * Builds the three inner hooks and resolves the message service for this identifier and type.
     * The hooks are only attached to the provider and started in onStart, so a provider that is
     * never started never filters or merges.
     */
    public MessageDataProvider(Comparator<Message> comparator, String identifier, String type, TimeScheduler scheduler,
                               Conversation conversation, String tag, long validTimeStamp) {
        super(Message::getCode, comparator, identifier, scheduler);
        this.mType = type;
        this.conversation = conversation;
        this.mScheduler = scheduler;
        replaceFlag(TYPE_RESET_FROM_CURSOR);
        setAppendNewMode(1);
        mTag = tag;
        mValidTimeStamp = validTimeStamp;
        messageHook = new MessageFilterByTargetHook(conversation);
        mMessageViewMapHook = new MessageViewMapHook(identifier, type, this, conversation);
        mergeHook = new MessageMergeHook(mType, this, conversation);
        this.messageService = GlobalContainer.getInstance().get(
                IDataSDKServiceFacade.class, identifier, type).getMessageService();
        bcContentEmpty = GlobalContainer.getInstance().get(IDataProviderHook.class, identifier, type + "bcContentEmpty");
    }

    /**
     * 跳过merge
     */
    public void skipMerge(boolean skipMerge) {
        // When true, getCursor takes the base class's oldest or newest item directly instead of
        // scanning merged messages and their nested "messageList" children.
        mSkipMergeFlag = skipMerge;
    }

    /**
     * Initial load without a target message, so it loads the latest page with no cursor through
     * loadMessage.
     */
    public void loadInit(FetchType fetchType, int pageSize, Map<String,Object> extInfo) {
        loadInit(fetchType, pageSize, extInfo, null);
    }

    /**
     * Loads the window around one message code. Unlike loadInit it skips the checkInitFinish
     * shortcut. The lost-part flag is set on the caller's thread before the task is queued, so
     * live arrivals are dropped from this moment on.
     */
    public void loadSpecificRangeMessage(final FetchType fetchType, final int pageSize,
                                         final Map<String,Object> extInfo, final MsgCode cursorMsgCode){
        mSmartLoadSize = pageSize;
        mSmartLoadExtInfo = extInfo;
        mLostPartFetchNewMessage = true;
        mScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                if (mLoadingDataFlag) {
                    return;
                }
                mLoadingDataFlag = true;
                mRangeFlag = true;
                // The current list is cleared before the lookup, so the window around the cursor
                // replaces whatever was shown and is not mixed with it.
                mDataManager.clearData();
                loadCodeCursorMessage(cursorMsgCode, fetchType, pageSize, extInfo);
            }
        });
    }

    /**
     * Stores the page size and extra info for later reloads. It returns at once if checkInitFinish
     * replays cached data. Otherwise it queues either a cursor lookup (range mode) or a plain
     * latest-page load.
     */
    public void loadInit(FetchType fetchType, int pageSize, Map<String,Object> extInfo, MsgCode cursorMsgCode) {
        mSmartLoadSize = pageSize;
        mSmartLoadExtInfo = extInfo;
        if (checkInitFinish(pageSize)) {
            return;
        }
        // A target message means the shown window may not reach the newest messages, so live
        // arrivals are ignored until a reset or a final FetchTypeNew page clears the flag.
        if (cursorMsgCode != null) {
            mLostPartFetchNewMessage = true;
        }
        MessageLog.e(TAG, " start loadInit  ");
        mScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                // The flag is checked again inside the task, because a load queued earlier on the
                // scheduler may have set it after this request was made.
                if (mLoadingDataFlag) {
                    MessageLog.e("BaseRunnable", " loadInit return ");
                    return;
                }
                mLoadingDataFlag = true;
                if (cursorMsgCode != null) {
                    mRangeFlag = true;
                    loadCodeCursorMessage(cursorMsgCode, fetchType, pageSize, extInfo);
                } else {
                    loadMessage(fetchType, pageSize, extInfo, null, TYPE_NONE_RESET);
                }
            }
        });
    }

    /**
     * Early load request. Without a cursor it loads the latest page directly. With a cursor it
     * hands over to loadInit, which queues one more task and repeats the gate and checkInitFinish
     * checks there.
     */
    public void preloadMessage(final FetchType fetchType, final int pageSize, final Map<String,Object> extInfo, final MsgCode cursorMessageCode) {
        MessageLog.e(TAG, " call preloadMessage ");
        mScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                MessageLog.ftl(new MessageLog.FormatLog.Builder()
                        .type(0)
                        .module(5)
                        .point(5002)
                        .build());
                MessageLog.e("BaseRunnable", " mScheduler start preloadMessage ");
                if (mLoadingDataFlag) {
                    MessageLog.e("BaseRunnable", " preloadMessage return ");
                    return;
                }
                // Cached data from an earlier complete load is replayed by checkInitFinish instead
                // of being fetched again.
                if (checkInitFinish(pageSize)) {
                    mLoadingDataFlag = false;
                    return;
                }
                if (cursorMessageCode == null) {
                    mLoadingDataFlag = true;
                    loadMessage(fetchType, pageSize, extInfo, null, TYPE_NONE_RESET);
                } else {
                    loadInit(fetchType, pageSize, extInfo, cursorMessageCode);
                }
            }
        });
    }

    /**
     * Returns true when the data already holds messages and a preload has completed. If a listener
     * is attached, it also queues a load event carrying the current list (arg1 NONE_RESET, arg2
     * true) and may post the all-finish event. Without a listener it still returns true and posts
     * nothing, so callers skip loading either way.
     */
    public boolean checkInitFinish(int pageSize) {
        if (mDataManager.getDataCount() > 0
                && isPreLoadComplete.get()) {
            MessageLog.e("messageUILoad", "preloadMessage  is load finish ");
            if (mOutEventListener != null) {
                MessageLog.ftl(new MessageLog.FormatLog.Builder()
                        .type(0)
                        .module(4)
                        .point(4004)
                        .ext("isPreload", String.valueOf(true))
                        .build());
                mScheduler.run(new BaseRunnable() {
                    @Override
                    public void execute() {
                        Event event = new Event();
                        event.type = "event_type_message_load";
                        event.content = getListData();
                        event.arg1 = TYPE_NONE_RESET;
                        event.arg2 = true;
                        MessageLog.e("messageUILoad", "ui callback ");
                        if (mOutEventListener != null) {
                            mOutEventListener.onEvent(event);
                        }
                    }
                });
                // Posts the all-finish event when the last page had no more, so the replayed list
                // shows as complete just as a fresh load would.
                checkLoadIsAllFinish(pageSize, mDataManager.getDataCount());
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false and does nothing unless the list is in lost-part mode. Otherwise it queues a
     * fresh latest-page load whose RESET_FROM_INIT post replaces the window and leaves lost-part
     * mode.
     */
    public boolean smartReload(){
        if (mLostPartFetchNewMessage) {
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    loadMessage(FetchType.FetchTypeOld, mSmartLoadSize, mSmartLoadExtInfo, null, TYPE_RESET_FROM_INIT);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Unconditional version of smartReload. It does not check the loading gate, so it can run
     * alongside a load that is in progress.
     */
    public void initReload() {
        mScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                loadMessage(FetchType.FetchTypeOld, mSmartLoadSize, mSmartLoadExtInfo, null, TYPE_RESET_FROM_INIT);
            }
        });
    }

    /**
     * The fetch type only picks the cursor; the query always asks for older messages from it.
     * RESET_FROM_CURSOR clears the list, and lost-part mode is switched on, so arrivals stay
     * ignored after the reload.
     */
    public void reload(final FetchType fetchType) {
        mScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                mLostPartFetchNewMessage = true;
                loadMessage(FetchType.FetchTypeOld, mSmartLoadSize, mSmartLoadExtInfo, getCursor(fetchType), TYPE_RESET_FROM_CURSOR);
            }
        });
    }

    /**
     * Looks up the cursor message first. If the lookup returns exactly one message that is usable,
     * it loads around it via loadMessageInit. On no match, several matches, a rejected status or
     * an error, it falls back to the latest page without a cursor and posts a cursor demote event.
     */
    public void loadCodeCursorMessage(MsgCode cursorCode, final FetchType fetchType, final int pageSize, final Map<String,Object> extInfo) {
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "loadCodeCursorMessage: " + cursorCode.toString());
        }
        // With no service, nothing is queried and the loading gate set by the caller is not
        // cleared here.
        if (messageService != null) {
            MsgLocate locate = new MsgLocate();
            locate.setCid(conversation.getConversationCode());
            locate.setCode(cursorCode);
            Map<String,Object> queryExtInfo = extInfo;
            if(queryExtInfo == null){
                queryExtInfo = new HashMap<>();
            }
            // When the caller passed a map, the flag is written into that same map, and the same
            // map is reused for the fallback and window loads below.
            queryExtInfo.put("needComposeData",true);
            final Map<String,Object> finalExtInfo = queryExtInfo;
            messageService.listMessageByMessageCode(Collections.singletonList(locate), queryExtInfo,
                    new DataCallback<List<Message>>() {
                        // Only the last onData batch is kept. onComplete expects the lookup of the
                        // single locate to deliver its result in one list.
                        private List<Message> lastResult;

                        @Override
                        public void onData(List<Message> data) {
                            lastResult = data;
                        }

                        @Override
                        public void onComplete() {
                            MessageLog.ftl(new MessageLog.FormatLog.Builder()
                                    .type(0)
                                    .module(4)
                                    .point(4002)
                                    .build());
                            // Exactly one match is required. Example: an empty result or two
                            // results give a size of 0 or 2 in the demote reason, and the latest
                            // page is loaded instead.
                            if (lastResult != null && lastResult.size() == 1) {
                                // As written, status 2 always falls back to the latest page, while
                                // status 1 falls back only when the useLostInitMessageTips
                                // sampling switch passes.
                                if (ConfigurableInfoManager.getInstance().isSamplingRate("mpm_business_switch",
                                        "useLostInitMessageTips", 10000) && lastResult.get(0).getStatus() == 1 || lastResult.get(0).getStatus() == 2) {
                                    postCursotDemoteEvent(cursorCode,"onComplete_status|"+lastResult.get(0).getStatus());
                                    MessageDataProvider.this.loadMessage(FetchType.FetchTypeOld, pageSize,
                                            finalExtInfo, null, TYPE_NONE_RESET);
                                } else {
                                    loadMessageInit(fetchType, pageSize, finalExtInfo, lastResult.get(0));
                                }
                            } else {
                                postCursotDemoteEvent(cursorCode,"onComplete_size|"+(lastResult == null ? 0 : lastResult.size()));
                                MessageDataProvider.this.loadMessage(FetchType.FetchTypeOld, pageSize, finalExtInfo, null, TYPE_NONE_RESET);
                            }
                            // Marked complete even on the fallback path, because a page load has
                            // been started either way.
                            isPreLoadComplete.getAndSet(true);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, Object context) {
                            // The lookup failure still shows the latest page, but the preload is
                            // marked as not complete, so a later loadInit will not short-circuit.
                            MessageDataProvider.this.loadMessage(FetchType.FetchTypeOld, pageSize, finalExtInfo, null, TYPE_NONE_RESET);
                            isPreLoadComplete.set(false);
                            postCursotDemoteEvent(cursorCode, "onComplete");
                        }
                    });
        }
    }

    /**
     * cursor回落埋点和Event
     * @param cursorCode MsgCode
     * @param strReason String
     */
    public void postCursotDemoteEvent(MsgCode cursorCode, String strReason) {
        // Does nothing unless the useLostInitMessageTipsV2 sampling switch passes. The log and the
        // event happen only in that case.
        if(ConfigurableInfoManager.getInstance().isSamplingRate("mpm_business_switch", "useLostInitMessageTipsV2", 0)){
            MessageLog.e("messageUILoad", "demoteCursor|"+strReason+"|" + cursorCode.toString());
            final Event event = new Event();
            event.type = "event_type_lost_init_message_cursor";
            // A TimeScheduler delivers the event 400 ms later and calls the listener directly. Any
            // other scheduler goes through postEvent with no delay.
            if(mScheduler instanceof TimeScheduler) {
                ((TimeScheduler) mScheduler).run(new BaseRunnable() {
                    @Override
                    public void execute() {
                        if (mOutEventListener != null) {
                            mOutEventListener.onEvent(event);
                        }
                    }
                },400);
            } else {
                postEvent(event);
            }
        }
    }

    /**
     * Loads one page in fetchType direction starting at the given message. It puts that message
     * first in the result, then lets tryAppendOldDataInitAndPost top the list up with older
     * messages before posting. The caller's extInfo is copied, not changed.
     */
    public void loadMessageInit(FetchType fetchType, int pageSize, Map<String,Object> extInfo, Message message) {
        MessageLog.e("MessageDataProvider.MessageLink.",
                "start loadMessage#" + fetchType + ", cursor:" +
                        (message == null ? "null" : message.getCode()) + "convCode:" + conversation.getConversationCode());
        if (messageService != null) {
            final Message cursor = message;
            final int size = pageSize;
            Map<String,Object> queryExtInfoMap = new HashMap<>();
            if (extInfo != null) {
                queryExtInfoMap.putAll(extInfo);
            }
            queryExtInfoMap.put("need_report_message_first", false);
            queryExtInfoMap.put("needComposeData",true);
            listMessageByConversationCodeOrTag(conversation.getConversationCode(),
                    cursor, pageSize, fetchType, queryExtInfoMap, new DataCallback<MessageResult>() {
                        // The linked set removes duplicates across onData batches and keeps them
                        // in arrival order. The synchronized wrapper makes adding from the
                        // callback safe.
                        private Set<Message> mergeMessageSet = Collections.synchronizedSet(new LinkedHashSet<Message>());

                        @Override
                        public void onData(MessageResult messageResult) {
                            mergeMessageSet.addAll((Collection) messageResult.getData());
                        }

                        @Override
                        public void onComplete() {
                            List<Message> result = new ArrayList<>();
                            // The cursor itself is part of the result. Example: pageSize 15 and a
                            // FetchTypeNew page of 6 give 7 items, which is below 15, so an older
                            // page is then fetched from the cursor.
                            result.add(cursor);
                            if (mergeMessageSet != null) {
                                result.addAll(mergeMessageSet);
                            }
                            tryAppendOldDataInitAndPost(size, cursor, result);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, Object context) {
                            MessageLog.e(TAG, "MessageDataProvider errorMsg = " + errorMessage + " errorObj = " + JSON.toJSONString(context));
                            Event event = new Event();
                            event.type = "event_type_message_load";
                            List<Message> result = new ArrayList<>();
                            result.add(cursor);
                            event.content = result;
                            // On error only the cursor is shown. hasMore is 1 >= size, which is
                            // false for any page size above 1.
                            handleDataPostEvent(size, FetchType.FetchTypeOld, event, result.size() >= size);
                            mLoadingDataFlag = false;
                        }
                    });
        }
    }

    /**
     * Routes a page query to the tag query when mTag is set, otherwise to the conversation query.
     * The untagged query reads the code from the conversation field, and the parameter is used
     * only to build the TagInfo. When the service or callback is missing, it only logs, and the
     * callback is never called.
     */
    private void listMessageByConversationCodeOrTag(String conversationCode, Message message, int pageSize, FetchType fetchType, Map<String,Object> extInfo, final DataCallback<MessageResult> callback) {
        TagInfo tagInfo = null;
        // The tag and conversation code together decide which messages the tag query returns.
        if (!TextUtils.isEmpty(mTag)) {
            tagInfo = new TagInfo();
            tagInfo.setTag(mTag);
            tagInfo.setConversationCode(conversationCode);
        }
        if (messageService != null && callback != null) {
            if (tagInfo == null) {
                messageService.listMessageByConversationCode(conversation.getConversationCode(), message, pageSize, fetchType, extInfo,
                        new DataCallback<MessageResult>() {
                            @Override
                            public void onData(MessageResult messageResult) {
                                callback.onData(messageResult);
                            }

                            @Override
                            public void onComplete() {
                                MessageLog.ftl(new MessageLog.FormatLog.Builder()
                                        .type(0)
                                        .module(4)
                                        .point(4003)
                                        .build());
                                callback.onComplete();
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage, Object context) {
                                callback.onError(errorCode, errorMessage, context);
                            }
                        });
            } else {
                messageService.listMessageByTag(tagInfo, message, pageSize, fetchType, extInfo,
                        new DataCallback<MessageResult>() {
                            @Override
                            public void onData(MessageResult messageResult) {
                                callback.onData(messageResult);
                            }

                            @Override
                            public void onComplete() {
                                callback.onComplete();
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage, Object context) {
                                callback.onError(errorCode, errorMessage, context);
                            }
                        });
            }
        } else {
            MessageLog.e(TAG, "listMessageParamsError");
        }
    }

    /**
     * 给init消息尝试添加old分页消息
     */
    private void tryAppendOldDataInit(int pageSize, Message cursor, List<Message> result, final DataCallback<List<Message>> callback) {
        // When the result already fills a page, it is handed back synchronously. Otherwise older
        // messages from the cursor are fetched and inserted before the existing entries. The
        // result list is changed in place, and tryAppendOldDataInitAndPost posts that same list.
        if (result.size() >= pageSize) {
            callback.onData(result);
            callback.onComplete();
        } else {
            if (messageService != null) {
                Map<String,Object> queryExtInfo = new HashMap<>();
                queryExtInfo.put("need_report_message_first", false);
                queryExtInfo.put("needComposeData",true);
                listMessageByConversationCodeOrTag(conversation.getConversationCode(), cursor, pageSize,
                        FetchType.FetchTypeOld, queryExtInfo, new DataCallback<MessageResult>() {
                            private Set<Message> mergeMessageSet = Collections.synchronizedSet(new LinkedHashSet<Message>());

                            @Override
                            public void onData(MessageResult messageResult) {
                                mergeMessageSet.addAll((Collection) messageResult.getData());
                            }

                            @Override
                            public void onComplete() {
                                MessageLog.e(TAG, "finish tryAppendOldDataInit");
                                if (mergeMessageSet != null) {
                                    // Older messages go in front. Example: [cursor, n1..n6] plus
                                    // 15 older messages becomes [o1..o15, cursor, n1..n6], 22
                                    // items in all.
                                    if (result.size() > 0) {
                                        result.addAll(0, mergeMessageSet);
                                    } else {
                                        result.addAll(mergeMessageSet);
                                    }
                                }
                                if(callback != null) {
                                    callback.onData(result);
                                    callback.onComplete();
                                }
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage, Object context) {
                                if(callback != null) {
                                    callback.onError(errorCode, errorMessage, context);
                                }
                            }
                        });

            }
        }
    }

    /**
     * Posts the window built around the cursor as a NONE_RESET load event and clears the loading
     * gate. If fetching older messages fails, the cursor alone is posted.
     */
    public void tryAppendOldDataInitAndPost(final int pageSize, final Message cursor, final List<Message> result) {
        tryAppendOldDataInit(pageSize, cursor, result, new DataCallback<List<Message>>() {

            private List<Message> lastResult;

            @Override
            public void onData(List<Message> data) {
                lastResult = data;
            }

            @Override
            public void onComplete() {
                if (lastResult == null) {
                    lastResult = new ArrayList<>();
                    lastResult.add(cursor);
                }
                Event event = new Event();
                event.type = "event_type_message_load";
                // The posted list is the result filled in place by tryAppendOldDataInit, not the
                // copy handed to onData.
                event.content = result;
                // hasMore is judged only by size. Example: 22 items against a page size of 15 give
                // true, so handleDataPostEvent may queue merge follow-ups.
                handleDataPostEvent(pageSize, FetchType.FetchTypeOld, event, result.size() >= pageSize);
                mLoadingDataFlag = false;
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object context) {
                MessageLog.e(TAG, "MessageDataProvider errorMsg = " + errorMessage + " errorObj = " + JSON.toJSONString(context));
                mLoadingDataFlag = false;
                Event event = new Event();
                event.type = "event_type_message_load";
                List<Message> res = new ArrayList<>();
                res.add(cursor);
                event.content = res;
                handleDataPostEvent(pageSize, FetchType.FetchTypeOld, event,
                        res.size() >= pageSize);
            }
        });
    }

    /**
     * Puts each message together with the messages nested in its view map under "messageList" (one
     * level deep) into one list. It sorts them with the provider's comparator and returns the
     * first one, or null for an empty list. Counting merged children keeps the old-end cursor from
     * skipping messages hidden inside a merged item.
     */
    private Message findOldMessage(List<Message> messageList) {
        if (messageList != null && messageList.size() != 0) {
            List<Message> tempList = new ArrayList<>();
            for (Message entry : messageList) {
                tempList.add(entry);
                if (entry.getViewMap().get("messageList") != null) {
                    tempList.addAll((Collection<? extends Message>) entry.getViewMap().get("messageList"));
                }
            }
            Collections.sort(tempList, mComparator);
            return tempList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Same flattening as findOldMessage, but returns the last message in comparator order, which
     * gives the new-end cursor in range mode.
     */
    private Message findNewMessage(List<Message> messageList) {
        if (messageList != null && messageList.size() != 0) {
            List<Message> tempList = new ArrayList<>();
            for (Message entry : messageList) {
                tempList.add(entry);
                if (entry.getViewMap().get("messageList") != null) {
                    tempList.addAll((Collection<? extends Message>) entry.getViewMap().get("messageList"));
                }
            }
            Collections.sort(tempList, mComparator);
            return tempList.get(tempList.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * Sorts the event's own list in place, so the listener later receives it in comparator order.
     * It returns the first item, or null when there is none.
     */
    public Message findOldMessageFromLoad(Event<?> event) {
        List<Message> messageList = (List<Message>) event.content;
        if (messageList == null || messageList.isEmpty()) {
            return null;
        }
        Collections.sort(messageList, mComparator);
        return messageList.get(0);
    }

    /**
     * Entry for paging started by the user. It resets the retry counter only when no load is
     * running, then queues the four-argument variant with no preset cursor.
     */
    public void loadMoreAsync(final FetchType fetchType, final int pageSize, final Map<String,Object> extInfo) {
        if (mLoadingDataFlag) {
            return;
        }
        retryCount = 0;
        loadMoreAsync(fetchType, pageSize, extInfo, null);
    }

    /**
     * Queues one page load in fetchType direction. The cursor is the given message or, if none,
     * getCursor. Each call counts toward retryCount. Example: the user call resets it to 0, its
     * load makes it 1, and two follow-ups make it 3; a fourth follow-up only clears the gate
     * without loading.
     */
    public void loadMoreAsync(final FetchType fetchType, final int pageSize, final Map<String,Object> extInfo, final Message oldMessageCursor) {
        MessageLog.e("messageUILoad", " loadMoreAsync ");
        mScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                MessageLog.e("messageUILoad", " start loadMoreAsync");
                if (mLoadingDataFlag) {
                    MessageLog.e("messageUILoad", " loadMoreAsync return ");
                    return;
                }
                mLoadingDataFlag = true;
                // Outside lost-part mode the list already reaches the newest message, so a
                // FetchTypeNew request posts an empty load event instead of querying.
                if (!mLostPartFetchNewMessage) {
                    if (fetchType == FetchType.FetchTypeNew) {
                        mLoadingDataFlag = false;
                        Event<List<Message>> event = new Event<>();
                        event.type = "event_type_message_load";
                        event.content = new ArrayList<>();
                        postEvent(event);
                        return;
                    }
                }
                Message cursor = oldMessageCursor;
                if (oldMessageCursor == null) {
                    cursor = getCursor(fetchType);
                }
                if (retryCount < 3) {
                    loadMessage(fetchType, pageSize, extInfo, cursor, TYPE_NONE_RESET);
                    retryCount++;
                } else {
                    mLoadingDataFlag = false;
                }
            }
        });
    }

    public void loadMessage(final FetchType fetchType, int pageSize, Map<String,Object> extInfo, Message cursor, final int replaceFlag) {
        Map<String,Object> queryExtInfo = new HashMap<>();
        MessageLog.e("messageUILoad", " start loadMessage " + conversation.getConversationCode() + " " + mIdentifier);
        // The caller's extInfo is not sent with this query; it is only passed on to
        // dealOnLoadData. The conversation object and compose flag are sent every time.
        queryExtInfo.put("new_conversation", conversation);
        queryExtInfo.put("need_report_message_first", false);
        queryExtInfo.put("needComposeData",true);
        final int size = pageSize;

        // Opens, or reuses, the "imMsgLoad" link-monitor trace. Its id travels with the query and
        // tags the error node if the load fails.
        final String traceId = LinkMonitorManager.getInstance(mIdentifier).addStartNodeIfNotExist("imMsgLoad",
                MessageMonitorHelper.getMonitorInfoMap(conversation.getConversationIdentifier().getTarget().getTargetId(), conversation.getConversationIdentifier().getBizType(), conversation.getConversationCode(), pageSize),
                new CountInfo(SystemClock.uptimeMillis(),"performance"));
        queryExtInfo.put("linkTraceId",traceId);

        // The hook may swap the cursor for its own choice, based on the conversation and the
        // currently visible list.
        IMessageLoadHook hook =  mIMessageLoadHook;
        if(hook != null){
            final Message customCursor = hook.customCursor(conversation,cursor,getObservableList());
            if(customCursor != null){
                cursor = customCursor;
            }
        }

        if (messageService != null) {
            final Message loadCursor = cursor;
            listMessageByConversationCodeOrTag(conversation.getConversationCode(),
                    loadCursor, pageSize, fetchType, queryExtInfo, new DataCallback<MessageResult>() {

                        private long firstOnDataTime = 0;

                        private final long startTime = SystemClock.uptimeMillis();
                        //这个用来 缓存对比消息使用
                        private Set<Message> mMessageHashSet = Collections.synchronizedSet(new LinkedHashSet<Message>());

                        // For cursor loads it turns false after the first batch. For loads without
                        // a cursor it stays true until a non-empty batch, so the hook's
                        // loadMessageAfter sees the first batch that has content.
                        boolean isFirst = true;

                        @Override
                        public void onData(MessageResult messageResult) {
                            MessageLog.e("messageUILoad",
                                    "loadMessage onData(" + (messageResult == null || messageResult.getData() == null
                                            ? "null" : messageResult.getData().size()));
                            List<Message> messageFetchList = new ArrayList<Message>();
                            if (messageResult != null) {
                                // Each batch overwrites hasMore, so the last batch before
                                // onComplete decides what checkLoadIsAllFinish sees.
                                MessageDataProvider.this.ishasMore = messageResult.isHasMore();
                                if (messageResult.getData() != null && messageResult.getData().size() > 0) {
                                    // Example: with a cut-off of 1000 and send times 900, 1100 and
                                    // 1200, the two later messages are kept and hasMore becomes
                                    // false, so paging stops at the cut-off.
                                    if(mValidTimeStamp>0){
                                        List<Message> arr = (List<Message>) (List) messageResult.getData();
                                        for(Message msg:arr){
                                            if(msg.getSendTime() < mValidTimeStamp){
                                                MessageDataProvider.this.ishasMore = false;
                                                continue;
                                            }else{
                                                messageFetchList.add(msg);
                                            }
                                        }
                                    } else{
                                        messageFetchList.addAll((Collection) messageResult.getData());
                                    }
                                }
                            }
                            long useTime = SystemClock.uptimeMillis() - startTime;
                            if (firstOnDataTime == 0) {
                                firstOnDataTime = useTime;
                            }
                            if (isFirst) {
                                MessageLog.e("messageUILoad", "****load onData  use time is " + useTime + "  " + messageFetchList.size()
                                        + " " + conversation.getConversationCode() + " " + mIdentifier);
                                // Only the first batch's time is checked. Beyond 3000 ms an
                                // over-time error is reported with a time bucket.
                                if (useTime > 3000) {
                                    MessageDataProvider.this.slsReportError(useTime);
                                }
                                if (loadCursor != null) {
                                    isFirst = false;
                                }
                            }
                            // Loads without a cursor (initial loads and reloads) post each batch
                            // at once, so the first screen appears before the query finishes.
                            // Cursor loads wait for onComplete, which posts the merged set through
                            // doLoadMessageAfter.
                            if (loadCursor == null) {
                                dealOnLoadData(messageFetchList, size, replaceFlag, loadCursor, fetchType, extInfo);
                                // The hook gets the first non-empty batch with no callback, so it
                                // can start preparing resources without delaying the display.
                                if (isFirst && messageFetchList.size() > 0) {
                                    if (mIMessageLoadHook != null) {
                                        Map<String,Object> extInfo = new HashMap<>();
                                        extInfo.put("dataSource", mType);
                                        mIMessageLoadHook.loadMessageAfter(conversation,extInfo, loadCursor, new ArrayList<>(messageFetchList), null);
                                    }
                                    isFirst = false;
                                }
                            }
                            // The set gathers every batch so that onComplete and onError work on
                            // the full, de-duplicated result.
                            if (messageFetchList.size() > 0) {
                                mMessageHashSet.addAll(messageFetchList);
                            }
                        }

                        @Override
                        public void onComplete() {
                            // The lock is the callback object, which serializes building the
                            // snapshot with any other code locking on the same callback.
                            synchronized (this) {
                                List<Message> messageList = new ArrayList<>(mMessageHashSet);
                                doLoadMessageAfter(startTime, messageList, size, replaceFlag, loadCursor, fetchType);
                            }
                            // Only loads without a cursor mark the preload complete, which is what
                            // checkInitFinish relies on.
                            if (loadCursor == null) {
                                isPreLoadComplete.getAndSet(true);
                            }
                            if (Env.isDebug()) {
                                MessageLog.e("messageUILoad", "****load Complete  use time is "
                                        + (SystemClock.uptimeMillis() - startTime) + "  " + mMessageHashSet.size());
                            } else {
                                MessageLog.e("messageUILoad", "loadMessage  onComplete " + mMessageHashSet.size());
                            }
                            long useTime = SystemClock.uptimeMillis() - startTime;
                            MessageLog.e("messageUILoad", "****load Complete  use time is " + useTime
                                    + "  " + mMessageHashSet.size());
                            MessageMonitor.commitMessageLoadStat(MessageDataProvider.this.mType,
                                    MessageDataProvider.this.conversation.getConversationIdentifier().getEntityType(),
                                    useTime, firstOnDataTime, size);
                        }

                        @Override
                        public void onError(final String errorCode, final String errorMessage, Object context) {
                            MessageLog.e(TAG, "loadMessage onError errorMsg = " + errorMessage + " errorObj = " + JSON.toJSONString(context));
                            // A failed load without a cursor marks the preload as not done, so the
                            // next loadInit queries again.
                            if (loadCursor == null) {
                                isPreLoadComplete.set(false);
                            }
                            mLoadingDataFlag = false;
                            if(Env.isDebug()){
                                UIHandler.post(new BaseRunnable() {
                                    @Override
                                    public void execute() {
                                        Toast.makeText(Env.getApplication(),"加载消息失败:"+errorMessage, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                            LinkMonitorManager.getInstance(mIdentifier).addErrorNode(traceId,
                                    new MonitorErrorInfo(errorCode,errorMessage,context,
                                            //uipoint name
                                            "chatLoadMessage",
                                            mType,
                                            //ext
                                            null));

                            // Posts all-finish first, then delivers whatever batches arrived
                            // before the failure, so partial results still reach the list.
                            postLoadFinish();
                            dealOnLoadData(new ArrayList<>(mMessageHashSet), size, replaceFlag, loadCursor, fetchType, extInfo);
                        }
                    });
        }
    }

    public Message getCursor(FetchType fetchType) {
        if (mRangeFlag) {
            // In range mode the end follows the fetch type: newest for FetchTypeNew, oldest
            // otherwise. The merge-aware scans include nested children unless skipMerge is set.
            return mSkipMergeFlag ? FetchType.FetchTypeNew.equals(fetchType) ? getNewData() : getOldData()
                    : FetchType.FetchTypeNew.equals(fetchType) ? findNewMessage(getObservableList()) :
                    findOldMessage(getObservableList());
        } else {
            // Outside range mode the oldest item is always returned, whatever the fetch type.
            return mSkipMergeFlag ? getOldData() : findOldMessage(getObservableList());
        }
    }

    /**
     * Same as the six-argument form with no extra query info.
     */
    private void dealOnLoadData(List<Message> messageFetchList, int size, int replaceFlag, Message cursor, FetchType fetchType) {
        dealOnLoadData(messageFetchList, size, replaceFlag, cursor, fetchType, null);
    }

    /**
     * Turns a loaded batch into a load event. arg2 is true only for loads without a cursor, arg1
     * carries the replace flag, and ext copies the cursor's local ext. A null list, or a cursor
     * load that returned just the cursor itself, becomes an empty event with arg2 false that
     * leaves the data as it is.
     */
    public void dealOnLoadData(List<Message> messageFetchList, int size, int replaceFlag, final Message cursor, FetchType fetchType, Map<String,Object> queryExtMap) {
        // A single item equal to the cursor means nothing beyond the anchor was found.
        if (messageFetchList != null &&
                (cursor == null || messageFetchList.size() != 1 || !cursor.equals(messageFetchList.get(0)))) {
            Event<List<Message>> event = new Event<>();
            event.type = "event_type_message_load";
            event.arg2 = cursor == null;
            final int res = messageFetchList.size();
            event.content = messageFetchList;
            event.arg1 = replaceFlag;
            event.ext = new HashMap<>();
            if(cursor != null && cursor.getLocalExt() != null){
                event.ext.putAll(cursor.getLocalExt());
            }
            // hasMore here means the batch filled the page. Example: size 15 with 15 items gives
            // true, and 14 items give false.
            handleDataPostEvent(size, fetchType, event, res >= size, replaceFlag);
        } else {
            Event<List<Message>> event = new Event<>();
            event.type = "event_type_message_load";
            event.content = new ArrayList<>();
            event.arg1 = replaceFlag;
            event.arg2 = false;
            postEvent(event);
        }
    }

    private void checkLoadIsAllFinish(int size, int res) {
        // Decided by ishasMore alone; the size arguments do not change the outcome.
        if (!ishasMore) {
            MessageLog.e("messageUILoad", "send load IsAllFinish event ");
            Event<List<Message>> event = new Event<>();
            event.type = "event_type_message_load_all_finish";
            event.content = new ArrayList<>();
            postEvent(event);
        }
    }

    /**
     * Posts all-finish regardless of hasMore. It is used on load errors.
     */
    public void postLoadFinish() {
        Event<List<Message>> event = new Event<>();
        event.type = "event_type_message_load_all_finish";
        event.content = new ArrayList<>();
        postEvent(event);
    }


    /**
     * Codes not present in the current data are skipped, so the result can be shorter than the
     * input.
     */
    private List<Message> getMessageByCodes(List<MsgCode> msgCodeList) {
        List<Message> messageList = new ArrayList<>();
        for (MsgCode code : msgCodeList) {
            Message message = getDataById(code);
            if (message != null) {
                messageList.add(message);
            }
        }
        return messageList;
    }

    /**
     * Deletes the given messages and every nested child through the service. On success only the
     * top-level messages are removed from the local list, and a delete event with them is posted.
     * Unknown codes are ignored, and if none are known nothing is sent. On failure an error is
     * logged and a failed delete event with an empty list is posted.
     */
    public void remove(List<MsgCode> codeList) {
        if (codeList == null || codeList.size() == 0) {
            return;
        }
        final List<Message> deletedMsgList = getMessageByCodes(codeList);
        if (deletedMsgList.size() == 0) {
            return;
        }
        List<Message> allList = new ArrayList<>();
        allList.addAll(deletedMsgList);
        // Example: A holding [B], and B holding [C], gives allList [A, B, C], so the service
        // deletes the whole merge tree.
        getAlldeleteMessageRecurse(deletedMsgList, allList);
        if (messageService != null) {
            messageService.deleteMessage(allList, null,
                    new DataCallback<Map<MsgCode, Boolean>>() {
                        @Override
                        public void onData(Map<MsgCode, Boolean> msgCodeBooleanMap) {
                            // The service's result map is not inspected; reaching onData is
                            // treated as success.
                            mScheduler.run(new BaseRunnable() {
                                @Override
                                public void execute() {
                                    removeDataList(deletedMsgList);
                                    postDeleteMessageEvent(true, deletedMsgList);
                                }
                            });
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg, Object context) {
                            MessageLinkGuardian.msgDPLoadMonitor("msg_dp_exception", mIdentifier,
                                    "removeMessage_" + errorMsg,
                                    errorCode + "|" + errorMsg);
                            mScheduler.run(new BaseRunnable() {
                                @Override
                                public void execute() {
                                    postDeleteMessageEvent(false, new ArrayList<>());
                                }
                            });
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    /**
     * 设置消息已读状态
     *
     * @param messages 待更新已读状态的消息列表
     * @param callback 更新结果回调
     */
    public void setMessageReaded(List<Message> messages,
                                 DataCallback<List<Message>> callback) {
        // Empty input is reported to the callback as an error and nothing is sent.
        if (CollectionUtil.isEmpty(messages)) {
            if (callback != null) {
                callback.onError(null, "messages is null", null);
            }
            return;
        }
        List<Message> realMessage = new ArrayList<>();
        // Nested messages under "messageList" (one level) are marked read together with their
        // parent, so a merged item marks all of its parts.
        for (Message entry : messages) {
            realMessage.add(entry);
            if (entry.getViewMap().get("messageList") != null) {
                realMessage.addAll((Collection<? extends Message>) entry.getViewMap().get("messageList"));
            }
        }
        if (messageService != null) {
            messageService.setMessageReaded(realMessage, null, callback);
        }
    }


    @Override
    public void onStart() {
        // isStart makes repeat calls return at once, so the listener and hooks are registered only
        // once.
        if(isStart){
            return;
        }
        super.onStart();
        // The listener is created and registered only if none exists yet and a service is
        // available.
        if (messageEventListener == null) {
            if (messageService != null) {
                messageEventListener = new MessageEventListener();
                messageService.addEventListener(messageEventListener);
            }
        }
        if (messageHook != null) {
            addDataProviderHook(messageHook);
            messageHook.onStart();
        }
        if (mergeHook != null) {
            addDataProviderHook(mergeHook);
            mergeHook.onStart();
        }
        if (bcContentEmpty != null) {
            addDataProviderHook(bcContentEmpty);
            bcContentEmpty.onStart();
        }
        // The view-map hook is only started, not added as a data provider hook like the three
        // above.
        if (mMessageViewMapHook != null) {
            mMessageViewMapHook.onStart();
        }
        isStart = true;
    }

    /**
     * Undoes onStart: removes the service listener, stops each hook before detaching it, drops the
     * load hook and resets both preload flags. isStart is not cleared here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageEventListener != null) {
            if (messageService != null) {
                messageService.removeEventListener(messageEventListener);
            }
            messageEventListener = null;
        }
        if (messageHook != null) {
            messageHook.onStop();
            removeDataProviderHook(messageHook);
        }
        if (mergeHook != null) {
            mergeHook.onStop();
            removeDataProviderHook(mergeHook);
        }
        if (bcContentEmpty != null) {
            bcContentEmpty.onStop();
            removeDataProviderHook(bcContentEmpty);
        }
        if (mMessageViewMapHook != null) {
            mMessageViewMapHook.onStop();
        }
        // The load hook is cleared under the provider's own lock.
        synchronized (this) {
            removeMessageLoadHook();
        }
        isPreLoadComplete.set(false);
        isPreLoadOnDataComplete.set(false);
    }

    private void removeMessageLoadHook() {
        mIMessageLoadHook = null;
    }

    /**
     * Applies a load event to the data. Messages with status 1 (the value onMessageDelete sets)
     * are removed and all others are added with the given fetch type. A null event does nothing,
     * and an empty or null list is only logged.
     */
    public void updateDataFromEvent(FetchType fetchType, Event<?> event) {
        if (event == null) {
            return;
        }
        List<Message> eventData = (List<Message>) event.content;
        if (eventData != null && !eventData.isEmpty()) {
            List<Message> addList = new ArrayList<>();
            List<Message> removeMessages = new ArrayList<>();
            for (Message message : eventData) {
                if (message.getStatus() == 1) {
                    removeMessages.add(message);
                } else {
                    addList.add(message);
                }
            }
            if (!addList.isEmpty()) {
                addData(addList, fetchType);
            }
            if (!removeMessages.isEmpty()) {
                removeDataList(removeMessages);
            }
        } else {
            MessageLog.e("messageUILoad", "handleDataPostEvent  size is 0");
        }
    }

    /**
     * Like updateDataFromEvent, but only messages whose code is already in the data are updated.
     * New messages are never added, while status 1 messages are removed whether present or not.
     */
    public void updateExistDataFromMessage(FetchType fetchType, List<Message> messages) {
        if (messages != null && !messages.isEmpty()) {
            List<Message> updateList = new ArrayList<>();
            List<Message> removeMessages = new ArrayList<>();
            for (Message message : messages) {
                if (message.getStatus() == 1) {
                    removeMessages.add(message);
                } else {
                    if (mDataManager.getDataById(message.getCode()) != null) {
                        updateList.add(message);
                    }
                }
            }
            if (!updateList.isEmpty()) {
                addData(updateList, fetchType);
            }
            if (!removeMessages.isEmpty()) {
                removeDataList(removeMessages);
            }
        }
    }

    /**
     * Notifies on the scheduler rather than right away. The listener is read when the task runs,
     * so a listener attached in between still receives the event.
     */
    public void postEvent(final Event<?> event) {
        if (event != null) {
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    if (mOutEventListener != null) {
                        mOutEventListener.onEvent(event);
                    }
                }
            });
        }
    }

    /**
     * Same as the five-argument form with NONE_RESET, so the data is not cleared.
     */
    public void handleDataPostEvent(final int size, final FetchType fetchType, final Event<?> event, final boolean hasMore) {
        handleDataPostEvent(size, fetchType, event, hasMore, TYPE_NONE_RESET);
    }

    /**
     * On the scheduler it clears the data if the replace flag asks for it, applies the event and
     * queues follow-up pages. It then delivers the event, or records that a preload is waiting
     * when no listener is attached. The follow-up loads queued here run after this task, because
     * they go through the same scheduler.
     */
    private void handleDataPostEvent(final int size, final FetchType fetchType, final Event<?> event, final boolean hasMore, final int replaceFlag) {
        if (event != null) {
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    // A reset from init replaces the window with the latest page, so lost-part
                    // mode ends here.
                    if (replaceFlag == TYPE_RESET_FROM_INIT) {
                        MessageLog.e("messageUILoad", "handleDataPostEvent clear");
                        mDataManager.clearData();
                        mLostPartFetchNewMessage = false;
                    }
                    if(replaceFlag == TYPE_RESET_FROM_CURSOR){
                        mDataManager.clearData();
                    }
                    // A FetchTypeNew page that did not fill up means the newest message has been
                    // reached.
                    if (!hasMore && fetchType == FetchType.FetchTypeNew) {
                        mLostPartFetchNewMessage = false;
                    }
                    MessageLog.e("messageUILoad", " start updateDataFromEvent ");
                    updateDataFromEvent(fetchType, event);
                    int localSize = getObservableList().size();

                    boolean shouldReloadData = false;
                    try {
                        // Merged messages can shrink the visible count, so the merge hook may
                        // return a cursor to fetch the rest of the page.
                        if (hasMore) {
                            Message mergeCursor = mergeHook.loadMergeMore(event, fetchType, size);
                            if (mergeCursor != null) {
                                // The gate is cleared first so that the queued loadMoreAsync task
                                // is not rejected by its own check.
                                mLoadingDataFlag = false;
                                //检查merge新的结果
                                loadMoreAsync(fetchType, size, null, mergeCursor);
                                shouldReloadData = true;
                            } else {
                                // When the merge hook reports its page cap, the size-based top-up
                                // below is skipped.
                                if (mergeHook.isMergeLoadMorePageCountMax(event)) {
                                    shouldReloadData = true;
                                }
                            }
                        } else {
                            shouldReloadData = false;
                        }
                    }catch (Exception e){
                        if(Env.isDebug()){
                            e.printStackTrace();
                        }
                    }

                    // Example: size 15, hasMore true, and merging leaves 8 visible items, so 8 <
                    // 15 and older messages are fetched from the event's oldest message.
                    if (!shouldReloadData && localSize < size && hasMore) {
                        mLoadingDataFlag = false;
                        Message cursor = findOldMessageFromLoad(event);
                        // Follow-up top-up pages ask for at least 50. Example: size 15 becomes 50,
                        // and size 80 stays 80.
                        final int pageSize = size < 50 ? 50 : size;
                        loadMoreAsync(FetchType.FetchTypeOld, pageSize, null, cursor);
                    }
                    MessageLog.e("messageUILoad", " handleDataPostEvent post event " + mOutEventListener);
                    // The event goes to the listener synchronously, within this scheduler task.
                    if (mOutEventListener != null){
                        mOutEventListener.onEvent(event);
                    } else {
                        isPreLoadOnDataComplete.set(true);
                    }
                }
            });
        }
    }

    /**
     * Removes and posts a delete event on the scheduler. It returns true as soon as the task is
     * queued, not when it has run.
     */
    public boolean removeMsgDataList(final List<Message> deletedMsgList) {
        mScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                try {
                    removeDataList(deletedMsgList);
                    postDeleteMessageEvent(true, deletedMsgList);
                } catch (Exception e) {
                    e.printStackTrace();
                    // In debug builds the failure is rethrown to surface it; release builds only
                    // log it.
                    if (Env.isDebug()) {
                        throw new RuntimeException(e);
                    } else {
                        MessageLog.e("BaseRunnable", e);
                    }
                }
            }
        });
        return true;
    }

    /**
     * 立即从当前线程删除
     */
    public boolean removeMsgDataInThread(final List<Message> deletedMsgList) {
        // Runs on the caller's thread and posts no event, so the caller must tell the listener
        // itself if needed.
        removeDataList(deletedMsgList);
        return true;
    }

    /**
     * Adds the messages on the scheduler, then posts them as a message-arrive event. It returns
     * true once queued.
     */
    public boolean addMsgData(final List<Message> deletedMsgList, final FetchType fetchType) {
        mScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                addData(deletedMsgList, fetchType);
                postAddMessageEvent(deletedMsgList);
            }
        });
        return true;
    }


    /**
     * Unlike postEvent, this and the other post*MessageEvent methods call the listener
     * synchronously on the current thread. A flow log with the size and listener is written first.
     */
    public void postDeleteMessageEvent(boolean ret, List<Message> event) {
        Event<List<Message>> eventObj = new Event<>();
        eventObj.type = "event_type_message_delete";
        eventObj.content = event;
        MessageLog.ftl(new MessageLog.FormatLog.Builder()
                .type(0)
                .module(4)
                .point(4005)
                .ext("type", "delete",
                        "size", String.valueOf(CollectionUtil.isEmpty(event) ? 0 : event.size()),
                        "listener", mOutEventListener == null ? "null" : mOutEventListener.toString())
                .build());
        if (mOutEventListener != null) {
            mOutEventListener.onEvent(eventObj);
        }
    }

    public void postAddMessageEvent(List<Message> event) {
        Event<List<Message>> eventObj = new Event<>();
        eventObj.type = MessageConstant.Event.MESSAGE_ARRIVE_EVENT_TYPE;
        eventObj.content = event;
        MessageLog.ftl(new MessageLog.FormatLog.Builder()
                .type(0)
                .module(4)
                .point(4005)
                .ext("type", "add",
                        "size", String.valueOf(CollectionUtil.isEmpty(event) ? 0 : event.size()),
                        "listener", mOutEventListener == null ? "null" : mOutEventListener.toString())
                .build());
        if (mOutEventListener != null) {
            mOutEventListener.onEvent(eventObj);
        }
    }

    public void postUpdateMessageEvent(List<Message> event) {
        Event<List<Message>> eventObj = new Event<>();
        eventObj.type = "event_type_data_update";
        eventObj.content = event;
        MessageLog.ftl(new MessageLog.FormatLog.Builder()
                .type(0)
                .module(4)
                .point(4005)
                .ext("type", "update",
                        "size", String.valueOf(CollectionUtil.isEmpty(event) ? 0 : event.size()),
                        "listener", mOutEventListener == null ? "null" : mOutEventListener.toString())
                .build());
        if (mOutEventListener != null) {
            mOutEventListener.onEvent(eventObj);
        }
    }

    /**
     * The message is placed in both content and arg1, and the progress value in arg3.
     */
    public void postUploadEvent(Message message, int progress) {
        Event<Message> eventObj = new Event<>();
        eventObj.type = MessageConstant.Event.MESSAGE_UPLOAD_PROGRESS_EVENT_TYPE;
        eventObj.content = message;
        eventObj.arg1 = message;
        eventObj.arg3 = progress;
        MessageLog.ftl(new MessageLog.FormatLog.Builder()
                .type(0)
                .module(4)
                .point(4005)
                .ext("type", "upload", "listener", mOutEventListener == null ? "null" : mOutEventListener.toString())
                .build());
        MessageLog.e(TAG, "postUploadEvent progress is " + progress);
        if (mOutEventListener != null) {
            mOutEventListener.onEvent(eventObj);
        }
    }

    /**
     * Depth-first walk over "messageList" children. Each child list is appended, then walked, so
     * allList ends up with parents before their descendants.
     */
    private void getAlldeleteMessageRecurse(List<Message> deletedMsgList, List<Message> allList) {
        if (deletedMsgList == null || deletedMsgList.isEmpty()) {
            return;
        }
        for (int i = 0; i < deletedMsgList.size(); i++) {
            Message msg = deletedMsgList.get(i);
            if (msg.getViewMap().get("messageList") != null) {
                List<Message> childMsgList = (List<Message>) msg.getViewMap().get("messageList");
                allList.addAll(childMsgList);
                getAlldeleteMessageRecurse(childMsgList, allList);
            }
        }
    }

    /**
     * Without a load hook, or with an empty result, it goes straight to the delay step. With a
     * hook, loads without a cursor only post all-finish and clear the gate, because their batches
     * were already posted from onData. Cursor loads let the hook pre-load resources, then continue
     * in the callback.
     */
    public void doLoadMessageAfter(final long startTime, final List<Message> messageList, final int pageSize,
                                   final int replaceFlag, final Message cursor, final FetchType fetchType) {
        if (mIMessageLoadHook == null || messageList == null || messageList.size() <= 0) {
            MessageLog.e("messageUILoad", "doLoadMessageAfter dealOnLoadData ");
            dealReportMessageDelay(startTime, pageSize, messageList, cursor, replaceFlag, fetchType);
            return;
        }

        if (cursor == null) {
            checkLoadIsAllFinish(pageSize, messageList.size());
            mLoadingDataFlag = false;
        } else {
            Map<String,Object> extInfo = new HashMap<>();
            extInfo.put("dataSource", mType);
            // The gate stays set until the hook calls back, so further page requests are rejected
            // while resources are being prepared.
            mIMessageLoadHook.loadMessageAfter(conversation, extInfo, cursor, new ArrayList<>(messageList), new IMessageResPreLoadCallBack() {
                @Override
                public void onMessageResLoadComplete(List<Message> list) {
                    MessageLog.ftl(new MessageLog.FormatLog.Builder()
                            .type(0)
                            .module(4)
                            .point(4004)
                            .build());
                    MessageLog.e("messageUILoad", "after res time: " + (startTime - SystemClock.uptimeMillis()));
                    MessageDataProvider.this.dealReportMessageDelay(startTime, pageSize, messageList, cursor, replaceFlag, fetchType);
                    mLoadingDataFlag = false;
                }
            });
        }
    }

    /**
     * Cursor loads are held back so that at least 500 ms pass between the query start and the
     * posting of the page. Loads without a cursor are never delayed.
     */
    public void dealReportMessageDelay(final long startTime, final int pageSize, final List<Message> messageList,
                                       final Message cursor, final int replaceFlag, final FetchType fetchType) {
        long delayTime = checkShouldReportMessageDelay(startTime);
        boolean shouldDelay = false;
        if (cursor != null && delayTime > 0) {
            shouldDelay = true;
        }
        if (shouldDelay) {
            // Only a TimeScheduler can wait; any other scheduler just queues the step with no
            // delay.
            if (mScheduler instanceof TimeScheduler) {
                ((TimeScheduler) mScheduler).run(new BaseRunnable() {
                    @Override
                    public void execute() {
                        MessageDataProvider.this.doLoadMessageAfter(pageSize, messageList, cursor, replaceFlag, fetchType);
                    }
                }, delayTime);
            } else {
                mScheduler.run(new BaseRunnable() {
                    @Override
                    public void execute() {
                        MessageDataProvider.this.doLoadMessageAfter(pageSize, messageList, cursor, replaceFlag, fetchType);
                    }
                });
            }
        } else {
            doLoadMessageAfter(pageSize, messageList, cursor, replaceFlag, fetchType);
        }
    }

    private long checkShouldReportMessageDelay(long startTime) {
        // Example: a load finished 180 ms after start gives 320 ms of delay. After 600 ms the
        // result is -100, which means no delay.
        long delayTime = 500 - (SystemClock.uptimeMillis() - startTime);
        return delayTime;
    }


    /**
     * Posts all-finish when needed, delivers the page for cursor loads (loads without a cursor
     * were already delivered), and clears the gate.
     */
    public void doLoadMessageAfter(final int pageSize, final List<Message> messageList, final Message cursor,
                                   final int replaceFlag, final FetchType fetchType) {
        checkLoadIsAllFinish(pageSize, messageList.size());
        if (cursor != null) {
            dealOnLoadData(messageList, pageSize, replaceFlag, cursor, fetchType);
        }
        mLoadingDataFlag = false;
    }

    /**
     * Returns the data-source type given at construction, which is also used in monitoring and
     * hook ext info.
     */
    public String getType() {
        return mType;
    }

    /**
     * Receives push notifications from the message service. It ignores codes that are not in the
     * current list, except for sends and arrivals. Each handler moves its work onto mScheduler
     * before touching the data.
     */
    public class MessageEventListener implements MessageEventListenerWithDataCompose {
        private MessageEventListener() {
        }

        /**
         * Sorts each update for a known message into two groups: sendTime changes and other
         * updates. A sendTime change can reorder the list. In lost-part mode it triggers a full
         * reload from the old end, and outside lost-part mode it triggers an init reload when the
         * oldest message moved. Other sendTime changes are updated strictly as new data. Other
         * updates are applied only outside lost-part mode.
         */
        public void onMessageUpdate(List<NtfMessageUpdate> componseMessages) {
            if (CollectionUtil.isEmpty(componseMessages)) {
                return;
            }
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {

                    // The oldest cursor is captured before any update, to tell whether an update
                    // touches the end the list pages from.
                    Message localCursor = getCursor(FetchType.FetchTypeOld);

                    List<NtfMessageUpdate> ntfList = new ArrayList<NtfMessageUpdate>();
                    List<Message> sendTimeList = new ArrayList<Message>();
                    for (NtfMessageUpdate componseMessage : componseMessages) {
                        // Updates for messages not in the list are dropped.
                        if (!getId2ItemMap().containsKey(componseMessage.getMessage().getCode())) {
                            continue;
                        }
                        if (componseMessage.getDelta() != null && componseMessage.getDelta().containsKey("sendTime")) {
                            MessageLog.e("messageUILoad", "sendTimeChanged");
                            // The loop stops at the first reload, because the reload replaces the
                            // list anyway. Groups gathered before that point are still applied
                            // below.
                            if (mLostPartFetchNewMessage) {
                                MessageDataProvider.this.reload(FetchType.FetchTypeOld);
                                break;
                            } else {
                                if (componseMessage.getMessage().equals(localCursor)) {
                                    //包含在old里面 刷新一次init
                                    MessageDataProvider.this.initReload();
                                    break;
                                }
                                sendTimeList.add(componseMessage.getMessage());
                            }
                        } else {
                            ntfList.add(componseMessage);
                        }
                    }
                    // Strict update with FetchTypeNew for messages whose send time moved, so they
                    // are placed again by time.
                    if (!CollectionUtil.isEmpty(sendTimeList)) {
                        mDataManager.updateDataStrict(sendTimeList, FetchType.FetchTypeNew);
                    }
                    // In lost-part mode ordinary updates are neither applied nor posted.
                    if (!mLostPartFetchNewMessage) {
                        List<Message> updateList = new ArrayList<Message>();
                        for (NtfMessageUpdate update : ntfList) {
                            updateList.add(update.getMessage());
                        }
                        Event<List<Message>> event = new Event<>();
                        event.content = updateList;
                        updateExistDataFromMessage(FetchType.FetchTypeOld, updateList);
                        postUpdateMessageEvent(updateList);
                    }
                }
            });
        }

        public void onMessageArrive(List<Message> messagesC) {
            MessageLog.ftl(new MessageLog.FormatLog.Builder()
                    .type(0)
                    .module(4)
                    .point(4008)
                    .ext("size", String.valueOf(CollectionUtil.isEmpty(messagesC) ? 0 : messagesC.size()))
                    .build());
            synchronized (this) {
                // When a load hook exists, it may pre-process the arrived messages, and the list
                // it returns is what gets shown.
                if (mIMessageLoadHook != null) {
                    Map<String, Object> extData = new HashMap<>();
                    mIMessageLoadHook.arriveMessageAfter(conversation, extData, null, new ArrayList<>(messagesC), new IMessageResPreLoadCallBack() {
                        @Override
                        public void onMessageResLoadComplete(List<Message> messageList) {
                            mScheduler.run(new BaseRunnable() {
                                @Override
                                public void execute() {
                                    onMessageArriveImpl(messageList);
                                }
                            });
                        }
                    });
                } else {
                    mScheduler.run(new BaseRunnable() {
                        @Override
                        public void execute() {
                            onMessageArriveImpl(messagesC);
                        }
                    });
                }
            }
        }

        /**
         * Skipped entirely in lost-part mode. Otherwise it opens an "imMsgReceive" trace, adds the
         * messages as new data and posts an arrive event.
         */
        public void onMessageArriveImpl(List<Message> messagesC) {
            MessageLog.ftl(new MessageLog.FormatLog.Builder()
                    .type(0)
                    .module(4)
                    .point(4004)
                    .ext("arrive", "1", "lostPartFetchNewMessage", String.valueOf(mLostPartFetchNewMessage), "tag", mTag)
                    .build());
            if (!mLostPartFetchNewMessage) {
                String traceId =  LinkMonitorManager.getInstance(mIdentifier).addStartNode("imMsgReceive", null, new CountInfo("imMsgReceive"));
                List<Message> events = new ArrayList<>();
                for (Message message : messagesC) {
                    // With a tag set, scanning stops at the first message with a different tag, so
                    // later messages are dropped even if their tag matches. Without a tag every
                    // message is taken.
                    if (TextUtils.isEmpty(mTag) || TextUtils.equals(mTag, message.getTag())) {
                        // Marks the message as arrived live and attaches the trace id, both on the
                        // message object itself.
                        message.getLocalExt().put("arriveTag", true);
                        if(!TextUtils.isEmpty(traceId)){
                            message.getViewMap().put("linkTraceId",traceId);
                        }
                        events.add(message);
                    } else {
                        break;
                    }
                }
                Event<List<Message>> messageListEvent = new Event<List<Message>>();
                messageListEvent.content = events;
                updateDataFromEvent(FetchType.FetchTypeNew, messageListEvent);
                postAddMessageEvent(events);
            }
        }

        public void onMessageSend(final List<SendMessageProgress> messagesSend) {
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    if (messagesSend == null) {
                        return;
                    }
                    List<Message> addMsgList = new ArrayList<Message>();
                    List<SendMessageProgress> updateMsgList = new ArrayList<SendMessageProgress>();
                    for (SendMessageProgress sendMsgProgress : messagesSend) {
                        // Known codes are progress updates for messages already shown. Unknown
                        // codes are new outgoing messages.
                        if (getId2ItemMap().containsKey(sendMsgProgress.getMessage().getCode())) {
                            updateMsgList.add(sendMsgProgress);
                        } else {
                            addMsgList.add(sendMsgProgress.getMessage());
                        }
                    }

                    if(addMsgList.size() > 0){
                        // New sends are appended only when the list reaches the newest message;
                        // otherwise they would appear in a gap.
                        if(!mLostPartFetchNewMessage){
                            //假如不是lost new了，是需要进行append的
                            Event<List<Message>> messageListEvent = new Event<List<Message>>();
                            messageListEvent.content = addMsgList;
                            updateDataFromEvent(FetchType.FetchTypeNew, messageListEvent);
                            postAddMessageEvent(addMsgList);
                        }
                    }

                    if (updateMsgList.size() > 0) {
                        for (SendMessageProgress sendMsgProgress : updateMsgList) {
                            // Statuses 0 and 13 replace the whole message and post an update
                            // event. Any other status changes only the stored status and progress,
                            // and posts an upload-progress event.
                            if (sendMsgProgress.getMessage().getStatus() == 0
                                    || sendMsgProgress.getMessage().getStatus() == 13) {

                                Event<List<Message>> event = new Event<List<Message>>();
                                event.content = Collections.singletonList(sendMsgProgress.getMessage());
                                updateDataFromEvent(FetchType.FetchTypeOld, event);
                                postUpdateMessageEvent(Collections.singletonList(sendMsgProgress.getMessage()));
                            } else {
                                MessageStatusHandle.updateMessageStatus(getId2ItemMap(), sendMsgProgress.getMessage().getCode(),
                                        sendMsgProgress.getMessage().getStatus(), sendMsgProgress.getProgress());
                                postUploadEvent(sendMsgProgress.getMessage(), sendMsgProgress.getProgress());
                            }
                        }
                    }

                }
            });
        }

        /**
         * Marks each known message with status 1 and removes it from the list. An update event is
         * posted even when no code matched, in which case it carries an empty list.
         */
        public void onMessageDelete(List<NtfMessageStatusUpdate> messageDeletes) {
            if (messageDeletes == null) {
                return;
            }
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    List<Message> messages = new ArrayList<>();
                    Map<MsgCode, Message> messageMap = getId2ItemMap();
                    // Codes not in the current list are skipped.
                    if (messageMap != null) {
                        for (NtfMessageStatusUpdate statusUpdate : messageDeletes) {
                            Message message = messageMap.get(statusUpdate.getCode());
                            if (message != null) {
                                message.setStatus(1);
                                messages.add(message);
                            }
                        }
                        if (messages.size() > 0) {
                            MessageDataProvider.this.removeDataList(messages);
                        }
                    }
                    postUpdateMessageEvent(messages);
                }
            });

        }

        /**
         * Sets status 2 on known messages and updates them in place. Since the status is not 1
         * they stay in the list. Ignored in lost-part mode.
         */
        public void onMessageRevoke(final List<NtfMessageStatusUpdate> ntfMessageStatusUpdateList) {
            if (CollectionUtil.isEmpty(ntfMessageStatusUpdateList)) {
                return;
            }
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    if (mLostPartFetchNewMessage) {//丢页消息先不处理
                        return;
                    }
                    Map<MsgCode, Message> messageMap = getId2ItemMap();
                    if (messageMap != null) {
                        List<Message> messages = new ArrayList<>();
                        for (NtfMessageStatusUpdate statusUpdate : ntfMessageStatusUpdateList) {
                            Message message = messageMap.get(statusUpdate.getCode());
                            if (message != null) {
                                message.setStatus(2);
                                messages.add(message);
                            }
                        }
                        updateExistDataFromMessage(FetchType.FetchTypeOld, messages);
                        postUpdateMessageEvent(messages);
                    }
                }
            });

        }

        /**
         * Copies the new receiver state onto known messages and updates them in place. Ignored in
         * lost-part mode.
         */
        public void onMessageReadStatus(List<NtfMessageReadState> messageReadStateList) {
            if (CollectionUtil.isEmpty(messageReadStateList)) {
                return;
            }
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    if (mLostPartFetchNewMessage) {//丢页消息先不处理
                        return;
                    }
                    Map<MsgCode, Message> messageMap = getId2ItemMap();
                    if (messageMap != null) {
                        List<Message> messages = new ArrayList<>();
                        for (NtfMessageReadState readState : messageReadStateList) {
                            Message message = messageMap.get(readState.getCode());
                            if (message != null) {
                                message.setReceiverState(readState.getState());
                                messages.add(message);
                            }
                        }
                        updateExistDataFromMessage(FetchType.FetchTypeOld, messages);
                        postUpdateMessageEvent(messages);
                    }
                }
            });

        }

        /**
         * For a notice about this conversation, it copies the visible list into arg3 before
         * clearing, so the listener still gets the removed messages. It then notifies
         * synchronously.
         */
        public void onMessageDeleteByConversation(final List<NtfDeleteConversationMessage> ntfDeleteConversationMessages) {
            if (CollectionUtil.isEmpty(ntfDeleteConversationMessages)) {
                return;
            }
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    for (NtfDeleteConversationMessage deleteConversationMessage : ntfDeleteConversationMessages) {
                        // Notices for other conversations are ignored.
                        if (TextUtils.equals(deleteConversationMessage.getConversationCode(), conversation.getConversationCode())) {
                            Event eventObj = Event.obtain(MessageConstant.Event.MESSAGE_DELETE_ALL_BY_CONVERSATION_EVENT_TYPE, null,
                                    conversation.getConversationIdentifier());
                            final List<Message> deleteMessages = new ArrayList<>();
                            deleteMessages.addAll(getObservableList());
                            eventObj.arg3 = deleteMessages;
                            MessageDataProvider.this.clearData();
                            if (mOutEventListener != null) {
                                mOutEventListener.onEvent(eventObj);
                            }
                        }
                    }

                }
            });

        }

        public void onMessageDeleteByTag(final List<TagInfo> tagList) {
            // Debug builds throw to flag the unhandled notice; release builds ignore it.
            if (Env.isDebug()) {
                throw new RuntimeException(" onMessageDeleteByTag  db  not impl ");
            }
        }
    }

    /**
     * Lets outside code release or take the load gate directly; it affects every later load
     * request.
     */
    public void setLoadingDataFlag(boolean loadingDataFlag) {
        this.mLoadingDataFlag = loadingDataFlag;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public IMessageLoadHook getIMessageLoadHook() {
        return mIMessageLoadHook;
    }

    /**
     * The hook is read on every load and arrival, so setting it affects the next load.
     */
    public void setIMessageLoadHook(IMessageLoadHook IMessageLoadHook) {
        this.mIMessageLoadHook = IMessageLoadHook;
    }

    public AtomicBoolean getIsPreLoadOnDataComplete() {
        return isPreLoadOnDataComplete;
    }

    /**
     * Replaces the flag object itself. Code still holding the old instance no longer sees updates.
     */
    public void setIsPreLoadOnDataComplete(AtomicBoolean isPreLoadOnDataComplete) {
        this.isPreLoadOnDataComplete = isPreLoadOnDataComplete;
    }

    /**
     * Returns null when there is no merge hook; otherwise the merge hook answers for the code.
     */
    public Message getMergeMessage(MsgCode msgCode) {
        if (mergeHook != null) {
            return mergeHook.getMergeMessage(msgCode);
        }
        return null;
    }

    /**
     * Reports a slow first batch to the monitor adapter, if one is configured, with a time bucket.
     * Example: 6200 ms falls into "5-7S". Any value outside 3000–10000 ms, including one at or
     * below 3000, falls into ">10S", but loadMessage calls this only above 3000.
     */
    public void slsReportError(long useTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("conversationCode", conversation.getConversationCode());
        map.put("useTime", useTime);
        String time = "";
        if (useTime <= 5000 && useTime > 3000) {
            time = "3-5S";
        } else if (useTime <= 7000 && useTime > 5000) {
            time = "5-7S";
        } else if (useTime <= 10000 && useTime > 7000) {
            time = "7-10S";
        } else {
            time = ">10S";
        }
        MonitorErrorParam monitorErrorParam = new MonitorErrorParam.Builder("Message_" + conversation.getChannelType(), "loadMessageOverTime", "-3006", " load message use time  " + time)
                .extInfo(map).build();
        MonitorProvider monitorAdapter = ConfigManager.getInstance().getMonitorAdapter();
        if (monitorAdapter != null) {
            monitorAdapter.monitorError(monitorErrorParam);
        }
    }

    private void handleLikeMesssage() {
    }

}
