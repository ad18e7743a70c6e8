/*
 * Prepares last-message view data for each conversation: it fills a missing "displayName" from a
 * non-empty conversation name, then sets or clears "lastMsgPlayState" from the last message
 * summary. A null or empty list returns false without touching the callback. Otherwise the whole
 * list goes to onData and then onComplete, and true is returned.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.conv;

import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageSummary;

import java.util.List;

/**
 * 会话列表的最后一条消息ext信息
 */

public class ConversationLastMessageViewMapImpl implements IConversationViewMapOpenPoint {
    private static final String TAG = "viewMap:lastmsg";

    private String mIdentity;
    private String mIdentityType;
    private String mUserId;

    public ConversationLastMessageViewMapImpl(String identity, String type, String userId) {
        mIdentity = identity;
        mIdentityType = type;
        mUserId = userId;
    }

    @Override
    public boolean handle(List<Conversation> conversations, DataCallback<List<Conversation>> callback) {
        System.currentTimeMillis();
        if (conversations == null || conversations.size() == 0) {
            MessageLog.e(TAG, "return false");
            return false;
        }

        for (Conversation conversation : conversations) {
            // Unlike the base helper, an empty conversation name is not copied, so displayName
            // stays unset rather than becoming empty.
            if (TextUtils.isEmpty(ValueUtil.getString(conversation.getViewMap(),"displayName")) && null != conversation.getConversationContent() &&
                    !TextUtils.isEmpty(conversation.getConversationContent().getConversationName())) {
                ValueUtil.putValue(conversation.getViewMap(),"displayName",conversation.getConversationContent().getConversationName());
            }
            MessageSummary messageSummary = null;
            // A conversation without content throws here. The exception is caught and the summary
            // stays null, which sends the conversation to the clearing branch below.
            try {
                messageSummary = conversation.getConversationContent().getLastMessageSummary();
            } catch (Exception e) {
                e.printStackTrace();
                MessageLog.e(TAG, "return false");
            }

            // Only summaries of message type 104 can carry a play state. Any other type, or a
            // missing summary, clears the entry.
            if (null != messageSummary && messageSummary.getMsgType() == 104) {
                Target sender = messageSummary.getSender();
                // The state is kept only when the sender is someone other than mUserId, and the
                // user's own messages drop it. The value is stored as text, e.g. selfStatus 1
                // becomes "1".
                if (!TextUtils.equals(mUserId, sender.getTargetId())) {
                    /**
                     * 读取音频消息此时的播放状态
                     */
                    conversation.setViewMapValue("lastMsgPlayState", "" + messageSummary.getSelfStatus());
                } else {
                    if (conversation.getViewMap().containsKey("lastMsgPlayState")) {
                        conversation.getViewMap().remove("lastMsgPlayState");
                    }
                }
            } else {
                // Removing the key stops a state written in an earlier pass from staying after the
                // last message changes.
                if (conversation.getViewMap().containsKey("lastMsgPlayState")) {
                    conversation.getViewMap().remove("lastMsgPlayState");
                }
            }

        }
        if (callback != null) {
            callback.onData(conversations);
            callback.onComplete();
        }
        return true;
    }

    @Override
    public void onInitContext(UserContext userContext) {

    }
}
