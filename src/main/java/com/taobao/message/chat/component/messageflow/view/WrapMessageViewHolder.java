/*
 * Picks one of three row layouts from a head mode and fills the row's shared views from a
 * MessageVO. Each view is taken from MessageViewHolder and set only when it is present, so a
 * layout may leave any of them out. Whether the time shows depends on the previous item in the
 * parent flow's list, read through the MessageView's messageFlow, and the selection checkbox
 * follows that flow's multi-choice mode.
 */
package com.taobao.message.chat.component.messageflow.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.message.chat.component.messageflow.base.BaseMessageViewHolder;
import com.taobao.message.chat.component.messageflow.data.MessageVO;

import java.util.List;

/**
 * Creates and binds the row that holds a flow item's content: avatar, sender name, time, send
 * status and read state around the content container. The layout follows the head mode
 * (0 center, 1 left, 2 right).
 */
public class WrapMessageViewHolder<VH extends RecyclerView.ViewHolder> {

    public static final int LEFT_LAYOUT_ID = R.layout.mp_chat_item_msg_left;
    public static final int RIGHT_LAYOUT_ID = R.layout.mp_chat_item_msg_right;
    public static final int CENTER_LAYOUT_ID = R.layout.mp_chat_item_msg_center;

    /** Times of neighbouring messages closer than this share the first one's time line. */
    private static final long TIME_INTERVAL = 5 * 60 * 1000L;

    private final MessageView<?, VH> messageView;

    public WrapMessageViewHolder(MessageView<?, VH> messageView) {
        this.messageView = messageView;
    }

    /**
     * Any head mode other than left or right, including undefined values, gets the center layout.
     */
    public BaseMessageViewHolder<VH> onCreateViewHolder(Context context, ViewGroup parent, int headMode) {
        int layoutId = CENTER_LAYOUT_ID;
        if (headMode == MessageVO.HEAD_TYPE_LEFT) {
            layoutId = LEFT_LAYOUT_ID;
        } else if (headMode == MessageVO.HEAD_TYPE_RIGHT) {
            layoutId = RIGHT_LAYOUT_ID;
        }
        // Inflated with attachToRoot false, so the parent's layout params apply but the
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new MessageViewHolder<>(view);
    }

    public void onBindViewHolder(BaseMessageViewHolder<VH> holder, MessageVO<?> messageVO, int position) {
        // Holders of any other BaseMessageViewHolder type are left as they are.
        if (!(holder instanceof MessageViewHolder)) {
            return;
        }
        MessageViewHolder<VH> viewHolder = (MessageViewHolder<VH>) holder;
        if (viewHolder.ivAvatarView != null) {
            // INVISIBLE instead of GONE keeps the avatar's space, so merged messages line up with
            // the first message of their run.
            viewHolder.ivAvatarView.setVisibility(messageVO.mergeHead ? View.INVISIBLE : View.VISIBLE);
            viewHolder.ivAvatarView.setImageUrl(messageVO.headUrl);
        }
        if (viewHolder.tvUserName != null) {
            // Example: with needName set and a non-empty name, only the first of the merged
            // messages shows the name; an empty name hides the view even when needName is set.
            boolean showName = messageVO.needName && !messageVO.mergeHead && !TextUtils.isEmpty(messageVO.senderName);
            viewHolder.tvUserName.setVisibility(showName ? View.VISIBLE : View.GONE);
            viewHolder.tvUserName.setText(messageVO.senderName);
        }
        if (viewHolder.tvSendTime != null) {
            if (needShowTime(messageVO, position)) {
                viewHolder.tvSendTime.setVisibility(View.VISIBLE);
                viewHolder.tvSendTime.setText(DateFormat.format("yyyy-MM-dd HH:mm", messageVO.sendTime));
            } else {
                viewHolder.tvSendTime.setVisibility(View.GONE);
            }
        }
        if (viewHolder.tvSendStatus != null) {
            // The failure mark shows only when the message failed and the item asks for that mark.
            boolean failed = messageVO.status == MessageVO.SEND_STATUS_FAIL && messageVO.needSendFailStatus;
            viewHolder.tvSendStatus.setVisibility(failed ? View.VISIBLE : View.GONE);
        }
        if (viewHolder.tvUnreadCount != null) {
            if (messageVO.needReadStatus) {
                viewHolder.tvUnreadCount.setVisibility(View.VISIBLE);
                // Any read status other than read shows the unread text.
                viewHolder.tvUnreadCount.setText(messageVO.readStatus == MessageVO.READ_STATUS_READ
                        ? messageVO.readText : messageVO.unReadText);
            } else {
                viewHolder.tvUnreadCount.setVisibility(View.GONE);
            }
        }
        if (viewHolder.tvUserTag != null) {
            viewHolder.tvUserTag.setVisibility(TextUtils.isEmpty(messageVO.tag) ? View.GONE : View.VISIBLE);
            viewHolder.tvUserTag.setText(messageVO.tag);
        }
        if (viewHolder.cbMsgSelected != null) {
            // Without a parent flow the checkbox stays hidden.
            boolean multiChoice = messageView.messageFlow != null && messageView.messageFlow.isMultiChoiceMode();
            viewHolder.cbMsgSelected.setVisibility(multiChoice ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Decides whether this row shows a time line by comparing its send time with that of the row
     * just above.
     */
    private boolean needShowTime(MessageVO<?> messageVO, int position) {
        if (messageVO.sendTime <= 0) {
            return false;
        }
        // The time is shown when merging is off, for the first row, or when no flow is known.
        if (!messageVO.needMergeTimeInterval || position <= 0 || messageView.messageFlow == null) {
            return true;
        }
        List<MessageVO> list = messageView.messageFlow.getMessageVOList();
        // A position equal to the size still passes, because only position - 1 is read.
        if (list == null || position > list.size()) {
            return true;
        }
        MessageVO previous = list.get(position - 1);
        // Example: with TIME_INTERVAL at 300000 ms, a message sent 299000 ms after the one above
        // hides its time and one sent 300000 ms after shows it; a null previous item also shows
        // it.
        return previous == null || messageVO.sendTime - previous.sendTime >= TIME_INTERVAL;
    }
}
