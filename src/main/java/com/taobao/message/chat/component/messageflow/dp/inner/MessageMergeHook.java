package com.taobao.message.chat.component.messageflow.dp.inner;

import com.taobao.message.chat.component.messageflow.dp.MessageDataProvider;
import com.taobao.message.kit.dataprovider.CallContext;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.dataprovider.ListDataProvider;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps track of merged messages in the flow: a merge message carries the messages merged into it
 * in its view map under "messageList"; each of those is mapped to the merge message that shows it.
 * No message is hidden from the flow by this hook, so a page never needs a further merge load.
 */
public class MessageMergeHook implements IDataProviderHook<Message> {

    private static final String KEY_MESSAGE_LIST = "messageList";

    private final String mType;
    private final MessageDataProvider mDataProvider;
    private final Conversation mConversation;
    private final Map<MsgCode, Message> mMergedInto = new ConcurrentHashMap<>();

    public MessageMergeHook(String type, MessageDataProvider dataProvider, Conversation conversation) {
        this.mType = type;
        this.mDataProvider = dataProvider;
        this.mConversation = conversation;
    }

    @Override
    public List<Message> hookBeforeDataHandle(List<Message> dataList, CallContext callContext) {
        if (dataList != null) {
            for (Message message : dataList) {
                index(message);
            }
        }
        return dataList;
    }

    private void index(Message merge) {
        if (merge == null || merge.getViewMap() == null) {
            return;
        }
        Object nested = merge.getViewMap().get(KEY_MESSAGE_LIST);
        if (nested instanceof List) {
            for (Object item : (List<?>) nested) {
                if (item instanceof Message && ((Message) item).getCode() != null) {
                    mMergedInto.put(((Message) item).getCode(), merge);
                }
            }
        }
    }

    @Override
    public List<Message> hookAfterDataHandle(ListDataProvider dataProvider) {
        return null;
    }

    /**
     * The merge message that shows the message of this code, or null.
     */
    public Message getMergeMessage(MsgCode msgCode) {
        return msgCode == null ? null : mMergedInto.get(msgCode);
    }

    /**
     * The cursor to load the next page from when merging left the loaded page without visible
     * messages; null when nothing was hidden.
     */
    public Message loadMergeMore(Event<?> event, FetchType fetchType, int size) {
        return null;
    }

    /**
     * Whether the merge loads for this event reached their page limit.
     */
    public boolean isMergeLoadMorePageCountMax(Event<?> event) {
        return false;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        mMergedInto.clear();
    }
}
