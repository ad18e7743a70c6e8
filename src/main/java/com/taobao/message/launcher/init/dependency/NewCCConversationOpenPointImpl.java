/*
 * Adds, on top of whatever the base open point returns, the id of the newest message in which
 * someone else liked the current user's message to the conversation's local extension map.
 * handleNewMessages takes the base result and makes sure a convExtLocal map exists. It then hands
 * the batch to handleLikeMessages, which filters with isLikeMeMessage against the user id cached
 * at construction and keeps the message with the largest send time.
 */
package com.taobao.message.launcher.init.dependency;

import android.text.TextUtils;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCCConversationOpenPointImpl extends NewBaseConversationOpenPoint {

    public static volatile boolean sDemoteTopic;
    private String mUserId;
    private static final String TAG = "IConversationOpenPoint";

    public NewCCConversationOpenPointImpl(String identity, String identityType) {
        super(identity, identityType);
        // The current user's id is resolved once here, so this instance compares against that
        // cached string for its whole life.
        mUserId = String.valueOf(AccountContainer.getInstance().getAccount(identity).getUserId());
    }

    @Override
    public Map<String, Object> handleNewMessages(Conversation conversation, List<Message> messages) {
        Map<String, Object> result = super.handleNewMessages(conversation, messages);
        // A null base result is replaced with a map holding an empty convExtLocal, so the like id
        // has somewhere to go.
        result = result == null ? new HashMap<String, Object>() {{ put("convExtLocal", new HashMap<String, Object>()); }} : result;
        Map<String, Object> convExtLocal;
        Object convExtLocalObject = result.get("convExtLocal");
        if(convExtLocalObject instanceof Map){
            convExtLocal = (Map<String, Object>) convExtLocalObject;
        }else{
            convExtLocal = new HashMap<>();
        }
        if (conversation != null && !CollectionUtil.isEmpty(messages)) {
            handleLikeMessages(messages, convExtLocal);
        }
        return result;
    }

    // Records the id of the most recent message that likes one of the current user's messages.
    private void handleLikeMessages(List<Message> messages, Map<String, Object> convExtLocal) {
        long maxCreateTime = -1;
        MsgCode maxCode = null;
        for (Message message : messages) {
            if (isLikeMeMessage(message)) {
                // Strict comparison keeps the first of equal times: send times 5, 9, 9 pick the
                // first message at 9, and the -1 start lets a time of 0 qualify.
                if (message.getSendTime() > maxCreateTime) {
                    maxCreateTime = message.getSendTime();
                    maxCode = message.getCode();
                }
            }
        }
        // With no match or an empty id nothing is written, so any likeMessageId already in the map
        // stays.
        if (maxCode != null && !TextUtils.isEmpty(maxCode.getMessageId())) {
            convExtLocal.put("likeMessageId", maxCode.getMessageId());
        }
    }

    // True when the liked message was sent by the current user and the like came from someone else.
    private boolean isLikeMeMessage(Message message) {
        if (message != null && !CollectionUtil.isEmpty(message.getExt())) {
            String srcMsgUserId = ValueUtil.getString(message.getExt(), "srcMsgUserId");
            String likeMsgUserId = ValueUtil.getString(message.getExt(), "likeUserId");
            return TextUtils.equals(srcMsgUserId, mUserId) && !TextUtils.equals(likeMsgUserId, mUserId);
        }
        return false;
    }


}
