/*
 * Connects a message view-model list to a chat list view. It registers as the model's list-change
 * callback and forwards each insert, remove, move or change to the view on the main thread. It
 * decides when to scroll to the bottom or to a start message, and turns scroll and pull gestures
 * into model load calls. When the load-more animation is on, a data hook keeps a placeholder
 * "loading" message at the top of the list, and a cursor hook pages past it. Model events set
 * loadingFinish, which stops that placeholder being re-added, and are passed on as bubble events.
 * Call start after construction to show existing data and begin loading; end removes the
 * placeholder and the hook.
 */
package com.taobao.message.chat.component.messageflow.presenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.databinding.ObservableList;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.base.AbMessageFlowPresenter;
import com.taobao.message.chat.component.messageflow.base.AbMessageFlowView;
import com.taobao.message.chat.component.messageflow.base.IMessageVOModel;
import com.taobao.message.chat.component.messageflow.data.LoadingMessageHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.dp.IMessageLoadHook;
import com.taobao.message.chat.component.messageflow.dp.IMessageResPreLoadCallBack;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.constant.MessageConstant;
import com.taobao.message.kit.dataprovider.CallContext;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.dataprovider.ListDataProvider;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Conversation MessageFlowPresenter class.
 */
public class MessageFlowPresenter extends AbMessageFlowPresenter{

    private static final String TAG = "MessageFlowPresenter";

    /**
     * Owns the message list; this presenter reads its list and registers itself and its listeners
     * on it.
     */
    public IMessageVOModel mMessageVOModel;

    /**
     * Assigned at the very end of the constructor, after the listeners that use it are registered;
     * those listeners read the field only when an event runs.
     */
    public AbMessageFlowView mView;
    private MessageFlowContract.Props messageFlowProps;
    /**
     * Stays null unless the props ask for the load-more animation; end passes it to
     * removeMessageHook either way.
     */
    private IDataProviderHook mHook;

    /**
     * Cleared by the first onInnerItemRangeInserted, so the initial scroll (to the bottom or to
     * mInitMsgCode) happens once.
     */
    private boolean mFirstLoadFlag = true;

    /**
     * Cleared the first time the list scrolls with a negative intArg1 before loading finishes, so
     * the placeholder is sent only once.
     */
    private boolean mFirstScrollFlag = true;

    /**
     * Start message from props; when set, the first load scrolls to it, and it also turns on
     * useNewVersion.
     */
    private MsgCode mInitMsgCode;

    /**
     * When true, handleEvent swaps which pull gesture loads older and which loads newer messages.
     */
    private boolean isReversed = false;   //消息清单是否反向加载

    private static final String LOADING_ID_PRE = "loading";

    /**
     * Creates and holds the single placeholder "loading" message used by both hooks and by end.
     */
    public LoadingMessageHelper mLoadingHelper = new LoadingMessageHelper();

    /**
     * Set by the load-all-finish event; after that the placeholder is neither re-added at index 0
     * nor sent by the first scroll.
     */
    public boolean loadingFinish = false;

    /**
     * Reads initMsgCode from props before anything else because useNewVersion, called later in
     * this constructor, depends on it.
     */
    public MessageFlowPresenter(AbMessageFlowView view,
                                IMessageVOModel model,
                                MessageFlowContract.Props messageFlowProps) {
        this.messageFlowProps = messageFlowProps;
        mInitMsgCode = this.messageFlowProps.getInitMsgCode();
        mMessageVOModel = model;
        mMessageVOModel.addOnListChangedCallback(this);
        if(messageFlowProps.isShowLoadMoreAnimation()){
            // Moves the placeholder to the top: after each data handle it looks past index 0 for a
            // message whose id equals the helper's loading id.
            mHook = new IDataProviderHook<Message>() {
                @Override
                public List<Message> hookAfterDataHandle(ListDataProvider provider) {
                    ObservableList<Message> mlist = provider.getObservableList();
                    if(mlist == null || mlist.size() <= 0){
                        return mlist;
                    }
                    Message first = null;
                    for(int i = 0 ; i < mlist.size() ; i++){
                        Message message = mlist.get(i);
                        // The first element is kept so a fresh placeholder can be built from it
                        // before the old one is removed.
                        if(i == 0){
                            first = message;
                        }
                        // Index 0 is skipped, so a placeholder already at the top is left alone.
                        // For example, in [A, B, loading, C] the placeholder is removed, and if
                        // loading is not finished a new one built from A is inserted at 0, giving
                        // [loading, A, B, C].
                        if(i != 0 && message != null
                                && message.getCode() != null && mLoadingHelper.getLoadingId(false).equals(message.getCode().getMessageId())){
                            provider.removeDataList(Collections.singletonList(message));
                            if(!loadingFinish)
                                provider.addDataByIndex(mLoadingHelper.createLoadingMessage(first).originMessage,0);
                            break;
                        }
                    }

                    return mlist;
                }

                @Override
                public List<Message> hookBeforeDataHandle(List<Message> messageList, CallContext param) {
                    return messageList;
                }
                @Override
                public void onStart() {

                }

                @Override
                public void onStop() {

                }
            };
            // The previous load hook is captured before being replaced, so the new hook can
            // delegate its after-load callbacks to it.
            mMessageVOModel.addMessageHook(mHook);
            IMessageLoadHook messageLoadHook = mMessageVOModel.getMessageLoadHook();
            mMessageVOModel.setMessageLoadHook(new IMessageLoadHook() {
                @Override
                public Message customCursor(Conversation cvs, Message cursor, List<Message> sortedList) {
                    if(sortedList != null && sortedList.size() > 0 && cursor != null){
                        try {
                            if(cursor.getCode().getMessageId().startsWith("loading")) {
                                // With sortedList [loading] of size 1, get(1) throws; the catch
                                // below then returns the original cursor.
                                if(sortedList.get(0).getCode().getMessageId().startsWith("loading")) {
                                    return sortedList.get(1);
                                } else if(sortedList.get(sortedList.size() - 1).getCode().getMessageId().startsWith("loading")){
                                    return sortedList.get(sortedList.size() - 2);
                                } else {
                                    return cursor;
                                }
                            }
                        } catch (Exception e){
                            return cursor;
                        }
                    }
                    return cursor;
                }

                @Override
                public void loadMessageAfter(Conversation cvs, Map<String, Object> orginalParam, Message cursor, List<Message> sortedList, IMessageResPreLoadCallBack callBack) {
                    // The two after-load callbacks only pass through to the hook that was set
                    // before, if any, so its preload behaviour is kept.
                    if(messageLoadHook!=null){
                        messageLoadHook.loadMessageAfter(cvs,orginalParam,cursor,sortedList,callBack);
                    }
                }

                @Override
                public void arriveMessageAfter(Conversation cvs, Map<String, Object> orginalParam, Message cursor, List<Message> sortedList, IMessageResPreLoadCallBack callBack) {
                    if(messageLoadHook!=null){
                        messageLoadHook.arriveMessageAfter(cvs,orginalParam,cursor,sortedList,callBack);
                    }
                }
            });
        }

        mMessageVOModel.addEventListener((event)->{

            // Once everything is loaded, the placeholder is removed from memory and loadingFinish
            // blocks it from being re-added.
            if("event_type_message_load_all_finish".equals(event.type)){
                loadingFinish = true;
                mMessageVOModel.removeMemoryMessage(mLoadingHelper.getLoadingMessage());
            } else if("event_type_message_add_loading".equals(event.type) ){
                ListDataProvider listDataProvider = (ListDataProvider) event.arg1;
                if(listDataProvider == null){
                    return;
                }
                MessageLog.e("messageUILoad","-EVENT_TYPE_MESSAGE_ADD_LOADING- ");
                // Runs the same placeholder-moving hook on demand; if the animation is off mHook
                // is null and nothing happens.
                if(mHook != null){
                    mHook.hookAfterDataHandle(listDataProvider);
                }
            } else if("event_type_message_load".equals(event.type) ){
                Object arg = event.arg2;
                if(arg == null){
                    return;
                }
                // Only a Boolean true in arg2 is treated as the first page and is rebroadcast as a
                // first-page bubble event.
                if(arg instanceof Boolean && (Boolean) arg){
                    MessageLog.e(TAG," first page event dispatch ");
                    BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.first.page", event.content);
                    bubbleEvent.strArg0 = event.name;
                    bubbleEvent.boolArg0 = true;
                    dispatch(bubbleEvent);
                }
            }
        });
        // The extra arrive and load listeners are registered only for start-message or
        // specific-range flows.
        if(useNewVersion()) {
            mMessageVOModel.addEventListener((event)->{
                if(MessageConstant.Event.MESSAGE_ARRIVE_EVENT_TYPE.equals(event.type)){
                    // A null payload is still forwarded, with boolArg0 false, so listeners learn
                    // of the arrival without a scroll.
                    if(event.content == null ){
                        BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.msgflow.arrive", null);
                        bubbleEvent.strArg0 = event.name;
                        bubbleEvent.boolArg0 = false;
                        dispatch(bubbleEvent);
                        return;
                    }
                    boolean needToScroll = false;
                    // When the event name is "1" the view scrolls to the bottom unconditionally,
                    // and boolArg0 reports true.
                    if ("1".equals(event.name)) {
                        mView.scrollToBottom();
                        List<Message> list = (List<Message>)event.content;
                        BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.msgflow.arrive", list);
                        bubbleEvent.strArg0 = event.name;
                        bubbleEvent.boolArg0 = true;
                        dispatch(bubbleEvent);
                        return;
                    }

                    List<Message> list = (List<Message>)event.content;
                    // Otherwise the scroll decision depends on how close the last visible row is
                    // to the end of the list.
                    List<MessageVO> shouldShowList = mMessageVOModel.getMessageVOList();
                    if (shouldShowList.size()>0) {
                        int needCheckIndex = shouldShowList.size() - 1;
                        MessageVO vo = null;
                        if (needCheckIndex>=0) {
                            vo = shouldShowList.get(needCheckIndex);
                        }
                        if(vo!=null) {
                            needToScroll = needToScrollToBottomNew(shouldShowList, vo, list.size());
                        }
                    }
                    if(needToScroll){
                        mView.scrollToBottom();
                    }

                    // boolArg0 reports whether this presenter scrolled, so receivers can tell if
                    // the new messages are on screen.
                    BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.msgflow.arrive", list);
                    bubbleEvent.strArg0 = event.name;
                    bubbleEvent.boolArg0 = needToScroll;
                    dispatch(bubbleEvent);
                } else if ("event_type_message_load".equals(event.type)) {
                    // An Integer 1 in arg1 asks for a scroll to the bottom after a load.
                    if (event.arg1 instanceof Integer && (Integer)event.arg1 == 1) {
                        mView.scrollToBottom();
                    }
                } else if ("event_type_lost_init_message_cursor".equals(event.type)) {
                    dispatch(new BubbleEvent<>("event.message.msgflow.initCursorLost"));
                }
            });

//        处理消息加载时的滚动到底部，适用于跳转消息加载
            mMessageVOModel.addEventListener((event)->{
                if ("event_type_message_load".equals(event.type)) {
                    if (event.arg1 instanceof Integer && (Integer)event.arg1 == 1) {
                        mView.scrollToBottom();
                    }
                }
            });
        }

        mView = view;
    }

    /**
     * 是否使用新的逻辑
     */
    private boolean useNewVersion(){
        // The new logic applies when there is a start message or the model flags a specific-range
        // load.
        return mInitMsgCode != null || mMessageVOModel.getSpecificRangeMessageFlag();
    }

    @Override
    public void clearData() {
        mMessageVOModel.clearData();
    }

    @Override
    public void setReversed(boolean reversed) {
        isReversed = reversed;
    }

    @Override
    public boolean smartReload() {
        return mMessageVOModel.smartReloadMessage();
    }

    /**
     * 消息清单滚动到指定的消息
     *
     */
    @Override
    public void scrollToMessage(MsgCode msgCode) {
        // Nothing happens for a null code or an empty list.
        if (msgCode == null) {
            return;
        }
        List<MessageVO> list = mMessageVOModel.getMessageVOList();
        if (list.size() <=0) {
            return;
        }

        // The code is first mapped to its merged message, so the search matches what the list
        // actually holds.
        msgCode = getMergeMessage(msgCode);

        if (containsMsg4VO(list, msgCode)) {
            // containsMsg4VO has already shown a match, so the default of 0 is replaced by the
            // loop; header rows are added because positions are counted in adapter terms.
            int position = 0;
            for (int i = 0; i < list.size(); i++ ) {
                Message msg = (Message)list.get(i).originMessage;
                if (msg.getCode().equals(msgCode)) {
                    position = i;
                    break;
                }
            }

            mView.scrollToPositionWithOffset(position + mView.getHeaderViewsCount(), 0);
        } else {
            final MsgCode mergeMessageCode = msgCode;
            // When the message is not loaded, up to 15 newer messages starting from it are
            // fetched; once they arrive the list is scrolled to its top, on the UI thread, but
            // only if the message is now present.
            mMessageVOModel.loadSpecificRangeMessage(FetchType.FetchTypeNew, 15, null, mergeMessageCode, new DataCallback<List<Message>>() {
                @Override
                public void onData(List<Message> data) {
                    // 跳转到指定消息
                    UIHandler.post(()-> {
                        MsgCode msgCode = getMergeMessage(mergeMessageCode);
                        if (containsMsg4VO(mMessageVOModel.getMessageVOList(), msgCode)) {
                            mView.scrollToPositionWithOffset(0, 0);
                        }
                    });
                }

                @Override
                public void onError(String s, String s1, Object o) {
                    // A failed range load is only logged; no scroll happens.
                    MessageLog.e(TAG, "errorCode:"+s+", errorMsg:"+s1);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * 判断消息列表中是否有msgCode指定的消息
     */
    public boolean containsMsg4VO(List<MessageVO> msgList, MsgCode msgCode) {
        // Every VO's originMessage is cast to Message, so the list must hold only Message-backed
        // items.
        for (MessageVO msgVO : msgList) {
            Message msg = (Message) msgVO.originMessage;
            if (msgCode.equals(msg.getCode())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 根据dataLoader提供的获取最终的消息
     */
    public MsgCode getMergeMessage(MsgCode msgCode) {
        try {
            // The model's merged message replaces the code only if it has a non-empty id that
            // differs, ignoring case, from the given one; otherwise the input is returned.
            Message message = mMessageVOModel.getMergeMessage(msgCode);
            if (message != null && message.getCode() != null
                    && !TextUtils.isEmpty(message.getCode().getMessageId())
                    && !message.getCode().getMessageId().equalsIgnoreCase(msgCode.getMessageId())) {
                msgCode = message.getCode();
            }
        } catch (Exception e) {
            // Lookup failures are swallowed and the input code is returned; the trace is printed
            // only in debug builds.
            if (Env.isDebug()) {
                MessageLog.d(TAG, "MessageFlowComponent getMergeMessage error");
                e.printStackTrace();
            }
        }

        return msgCode;
    }

    @Override
    public void start() {
        // Items the model already has are replayed as one insertion so the first-load scroll runs
        // before any new load starts.
        mView.setData(mMessageVOModel.getMessageVOList());
        int oriSize = mMessageVOModel.getMessageVOList().size();
        if(oriSize > 0){
            onItemRangeInserted(mMessageVOModel.getMessageVOList(), 0, oriSize);
        }
        MessageLog.e("messageUILoad"," present start ui get size is " + oriSize );
        // onStart precedes loadMessage so the model is active before the first fetch.
        mMessageVOModel.onStart();
        mMessageVOModel.loadMessage();
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if(event == null){
            return false;
        }
        if(TextUtils.equals("event.message.msgflow.listScrolled", event.name)){
            if(mFirstScrollFlag){
                // A negative scroll delta before loading finishes triggers a single send of the
                // placeholder to the model as an old message.
                if(event.intArg1 < 0 && !loadingFinish){
                    mFirstScrollFlag = false;
                    mMessageVOModel.sendOldMemoryMessage(mLoadingHelper.getLoadingMessage());
                }
            }
            // Scroll and send-status-click events are consumed here even when they cause no
            // action.
            return true;
        } else if (TextUtils.equals("event.message.msgflow.sendStatusClick", event.name)) {
            return true;
        }
        // In reversed mode pull-up loads older messages and pull-down loads the latest; in normal
        // mode it is the other way, and pull-up is handled only under useNewVersion.
        if(isReversed) {
            if (TextUtils.equals(event.name, "event.message.msgflow.listPullUpToLoad")) {
                mMessageVOModel.loadMoreMessage(null);
                return true;
            } else if (TextUtils.equals(event.name, "event.message.msgflow.listPullDownToLoad")) {
                mMessageVOModel.loadLastMessage(null);
                return true;
            }
        } else {
            if (TextUtils.equals(event.name, "event.message.msgflow.listPullDownToLoad")) {
                mMessageVOModel.loadMoreMessage(null);
                return true;
            }  else if (TextUtils.equals(event.name, "event.message.msgflow.listPullUpToLoad")
                && useNewVersion()) {
                mMessageVOModel.loadLastMessage(null);
                return true;
            }
        }

        // Returning false leaves the event to other handlers.
        return false;
    }

    @Override
    @SuppressLint("NewApi")
    public void onChanged(List<MessageVO> sender) {
    }

    @Override
    @SuppressLint("NewApi")
    public void onItemRangeRemoved(List<MessageVO> sender, int positionStart,
                                   int itemCount) {
        mark("removed");
        // List callbacks may come from any thread; view updates run directly on the main thread
        // and are otherwise posted to it.
        if(Looper.getMainLooper().getThread() == Thread.currentThread()){
            mView.notifyRemoveMessage(positionStart, itemCount);
        } else {
            UIHandler.post(new Runnable() {

                @Override
                public void run() {
                    mView.notifyRemoveMessage(positionStart, itemCount);
                }
            });
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onItemRangeInserted(List<MessageVO> sender, int positionStart,
                                    int itemCount) {
        mark("inserted");
        // The placeholder is built once, from the first item, the first time a non-empty insertion
        // arrives while the animation is on.
        if(sender != null && sender.size() > 0 && mLoadingHelper.getLoadingMessage() == null && messageFlowProps.isShowLoadMoreAnimation()) {
            mLoadingHelper.createLoadingMessage((Message) sender.get(0).originMessage);
        }
        if(Looper.getMainLooper().getThread() == Thread.currentThread()){
            onInnerItemRangeInserted(sender, positionStart, itemCount);
        } else {
            UIHandler.post(new Runnable() {

                @Override
                public void run() {
                    onInnerItemRangeInserted(sender, positionStart, itemCount);
                }
            });
        }
    }

    public void onInnerItemRangeInserted(List<MessageVO> sender, int positionStart, int itemCount) {
        MessageLog.e("messageUILoad"," ui onInnerItemRangeInserted" );

        // The whole list is handed to the view before the range is notified, so the view sees the
        // new items.
        mView.setData(sender);

        mView.notifyAddMessageNew(positionStart, itemCount);
        if(mFirstLoadFlag){
            mFirstLoadFlag = false;
            // With no start message the first load lands at the bottom; otherwise at the start
            // message, plus header rows.
            if (mInitMsgCode == null) {
                mView.scrollToBottom();
            } else {
                int position = findMessagePositon(mInitMsgCode);
                if (position >= 0) {
                    mView.scrollToPositionWithOffset(position + mView.getHeaderViewsCount(), 0);
                    ConfigurableInfoProvider configurableInfoProvider = ConfigManager.getInstance().getConfigurableInfoProvider();
                    // Highlighting is on when the "shimmerItem" config is "1", which is also its
                    // default; it runs 100 ms later so it follows the scroll. It uses the raw list
                    // index, without header rows.
                    if(configurableInfoProvider!=null && "1".equals(configurableInfoProvider.getConfig("mpm_business_switch","shimmerItem","1"))){
                        int finalPosition = position;
                        UIHandler.postDelayed(()->{
                            mView.shimmerItemByPosition(finalPosition,Color.parseColor("#27FFC300"));
                        },100);
                    }
                }
            }
            MessageLog.e("messageUILoad","onInnerItemRangeInserted end--" + itemCount );
        } else {
            // Later inserts matter only when they end at the list's tail; new-version flows leave
            // scrolling to the arrive listener.
            if(sender.size() != 0 && (positionStart + itemCount) == sender.size()){
                if (useNewVersion()) {
                    return;
                }
                if(needToScrollToBottom(sender, sender.get(sender.size() - 1), positionStart, itemCount)){
                    mView.scrollToBottom();
                }
            }
        }
    }

    /**
     * Returns the list index of the message with this code, or -1 when the code is null or not
     * found; null entries and non-Message items are skipped.
     */
    private int findMessagePositon(MsgCode msgCode) {
        if (msgCode == null) {
            return -1;
        }

        List<MessageVO> list = mMessageVOModel.getMessageVOList();

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                continue;
            }
            if (list.get(i).originMessage instanceof Message) {
                Message msg = (Message)list.get(i).originMessage;
                if (msgCode.equals(msg.getCode())) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Records the kind of list change in the formatted log with fixed type, module and point
     * values.
     */
    private void mark(String type){
        MessageLog.ftl(new MessageLog.FormatLog.Builder()
                .type(0)
                .module(4)
                .point(4007)
                .ext("type","" + type)
                .build()
        );
    }

    /**
     * Scrolls when the last item has headType 2, when the insert starts just after the last
     * visible row and reaches the end, or when the last visible row is within four of the end. For
     * example, last visible 9 with 2 items inserted at 10 into a list of 12 gives true.
     */
    private boolean needToScrollToBottom(List<MessageVO> list,MessageVO checkMsg,int positionStart, int itemCount){
        if(checkMsg.headType == 2){
            return true;
        } else if(mView.getLastVisiblePosition() + 1 == positionStart&&(positionStart+itemCount)==list.size()){
            return true;
        } else if(mView.getLastVisiblePosition() >= list.size()-4){
            return true;
        }
        return false;
    }

    /**
     * True when the last visible row plus the new count reaches the last three rows. For example,
     * size 20, last visible 14 and 3 new messages gives 17 >= 17, so it scrolls.
     */
    private boolean needToScrollToBottomNew(List<MessageVO> list, MessageVO checkMsg, int itemCount) {
        int lastPos = mView.getLastVisiblePosition();
        if (lastPos + itemCount >= list.size() - 3) {
            return true;
        }
        return false;
    }

    @Override
    @RequiresApi(api = 3)
    public void onItemRangeMoved(List<MessageVO> sender, int fromPosition,
                                 int toPosition) {
        mark("move");
        // Moves are forwarded with the same main-thread check as the other callbacks.
        if(Looper.getMainLooper().getThread() == Thread.currentThread()){
            mView.notifyItemRangeMoved(fromPosition, toPosition);
        } else {
            UIHandler.post(()->{
                mView.notifyItemRangeMoved(fromPosition, toPosition);
            });
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onItemRangeChanged(List<MessageVO> sender, int positionStart,
                                   int itemCount) {
        mark("changed");
        if(Looper.getMainLooper().getThread() == Thread.currentThread()){
            // Changes are forwarded with a null payload.
            mView.notifyItemRangeChanged(positionStart, itemCount,null);
        } else {
            UIHandler.post(new Runnable() {

                @Override
                public void run() {
                    mView.notifyItemRangeChanged(positionStart, itemCount,null);
                }
            });
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemLoad(int resId) {
    }

    @Override
    public void end() {
        // Cleanup runs after the base end: the placeholder is removed from the model's memory if
        // one was made, then the data hook is detached.
        super.end();
        if(mLoadingHelper.getLoadingMessage() != null) {
            mMessageVOModel.removeMemoryMessage(mLoadingHelper.getLoadingMessage());
        }
        mMessageVOModel.removeMessageHook(mHook);
    }
}
