/*
 * Counts how many messages fall on each side of the chat (left, right or centered). It then asks a
 * render pool to pre-render that many wrapper views of each of the three layouts, never fewer than
 * five. The work is posted to the UI thread. Counts live in a sparse array keyed by direction and
 * add up over every batch this instance sees, so each pre-render request reflects all messages so
 * far.
 */
package com.taobao.message.chat.component.messageflow.preload.processor;

import android.util.SparseIntArray;

import com.taobao.message.chat.component.messageflow.preload.IMessageResCallBack;
import com.taobao.message.chat.component.messageflow.preload.IMessageResProcessor;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderPool;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderType;
import com.taobao.message.chat.component.messageflow.view.WrapMessageViewHolder;
import com.taobao.message.datasdk.facade.message.MessageExtUtil;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageViewPreInflateProcessor implements IMessageResProcessor {
    private MessageViewRenderPool messageViewRenderPool = new MessageViewRenderPool();
    /**
     * Keyed by the value from getDirection, or by DIRECTION_CENTER for centered messages. A
     * missing key reads as 0.
     */
    private SparseIntArray messageWrapHolderTypeCount = new SparseIntArray(16);
    private static final int DIRECTION_CENTER = -1;

    @Override
    public void dealMessageRes(final Map<String, Object> contextMap, final Conversation conversation, final List<Message> messageList, final IMessageResCallBack callBack) {
        // Everything runs later on the UI thread. The list is copied inside the runnable, so it is
        // read at that moment rather than when this method was called.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Message> copyMessageList = new ArrayList<Message>(messageList);
                for (final Message m : copyMessageList) {
                    registerWrapView(m);
                }

                preInflateWrapView();
            }
        });
    }

    private int getMessageDirection(Message message) {
        // 特定类型的消息和状态为 2 的消息居中展示
        if (message.getMsgType() != 106
                && message.getMsgType() != 108
                && message.getMsgType() != 118
                && message.getStatus() != 2) {
            return NewMessageExtUtil.getDirection(message);
        }
        return DIRECTION_CENTER;
    }

    public void registerWrapView(Message message) {
        int pos = getMessageDirection(message);
        // get returns 0 for a direction not yet seen, so the first message of that direction
        // stores 1.
        int typeCount = messageWrapHolderTypeCount.get(pos);

        // All three layout names are registered on every call, so each is known to the pool before
        // preInflateWrapView renders it, even for a direction with no messages.
        messageViewRenderPool.register("mp_chat_item_msg_right", MessageViewRenderType.RIGHT, WrapMessageViewHolder.RIGHT_LAYOUT_ID);
        messageViewRenderPool.register("mp_chat_item_msg_left", MessageViewRenderType.LEFT, WrapMessageViewHolder.LEFT_LAYOUT_ID);
        messageViewRenderPool.register("mp_chat_item_msg_center", MessageViewRenderType.CENTER, WrapMessageViewHolder.CENTER_LAYOUT_ID);

        messageWrapHolderTypeCount.put(pos, typeCount + 1);
    }

    /**
     * 预加载左、右、居中三种包装 ViewHolder，每种至少 5 个
     */
    public void preInflateWrapView() {
        // Each count has a floor of 5. For example, 3 received, 8 sent and no centered messages
        // give 5 left, 8 right and 5 center.
        int leftCount = Math.max(messageWrapHolderTypeCount.get(MessageExtUtil.Direction.RECEIVE.getValue()), 5);
        int rightCount = Math.max(messageWrapHolderTypeCount.get(MessageExtUtil.Direction.SEND.getValue()), 5);
        int centerCount = Math.max(messageWrapHolderTypeCount.get(DIRECTION_CENTER), 5);

        messageViewRenderPool.preRender("mp_chat_item_msg_center", MessageViewRenderType.CENTER, centerCount);
        messageViewRenderPool.preRender("mp_chat_item_msg_left", MessageViewRenderType.LEFT, leftCount);
        messageViewRenderPool.preRender("mp_chat_item_msg_right", MessageViewRenderType.RIGHT, rightCount);
    }
}
