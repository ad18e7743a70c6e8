package com.alibaba.mobileim.kit.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.utility.UIUtils;
import com.alibaba.mobileim.utility.UserContext;

/**
 * The rows of the chat page: which side a message shows on and, for the user's own messages, whether the other side
 * has read them.
 */
public class ChattingDetailAdapter {

    /**
     * The read-count views of one row.
     */
    public static class SimpleViewHolder {
        public TextView unReadCount;
        public LinearLayout unReadLayout;
    }

    private final UserContext mUserContext;
    private final YWConversation mConversation;

    public ChattingDetailAdapter(UserContext userContext, YWConversation conversation) {
        mUserContext = userContext;
        mConversation = conversation;
    }

    /** Whether the message shows on the left (someone else wrote it). */
    public boolean getLeftValue(YWMessage message) {
        return !UIUtils.needShowMsgOnRight(mConversation, message, mUserContext.getLongUserId());
    }

    /**
     * Shows the read mark of a message: only the user's own messages (isSelf) carry one, from the read receipts the
     * IM server sends; the IM server is not part of this app, so no receipt comes and the mark stays hidden.
     */
    public void handleMsgReallyReaded(YWMessage message, SimpleViewHolder holder, boolean isSelf, int lastReadIndex) {
        if (holder.unReadLayout != null) {
            holder.unReadLayout.setVisibility(View.GONE);
        }
    }
}
