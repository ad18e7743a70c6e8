/*
 * Updates a ChatIntentContext from its conversation field. It first turns the recorded start time
 * into a load duration. It then overwrites the biz type, entity type and target with values from
 * the conversation identifier. For im_bc channel conversations it also fills a missing target
 * nick. Contexts without a conversation or identifier get only the timing step.
 */
package com.taobao.message.chat.page.chat.chatparser;

import android.os.SystemClock;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.utils.ExtraUtils;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import io.reactivex.functions.Consumer;

public class UpdateParamsFromConversationConsumer implements Consumer<ChatIntentContext> {
    private final String TAG = "UpdateParams";
    @Override
    public void accept(ChatIntentContext chatIntentContext) throws Exception {
        if (chatIntentContext.contextMap.containsKey("startLoadConversationTime")) {
            // The key is removed so the duration is recorded once; for example, a start of 1000
            // and a current uptime of 1250 store 250.
            long startLoadConversationTime = (long) chatIntentContext.contextMap.remove("startLoadConversationTime");
            long time = SystemClock.uptimeMillis() - startLoadConversationTime;
            chatIntentContext.contextMap.put("chatLoadConversation", time);
        }
        if (chatIntentContext.conversation != null && chatIntentContext.conversation.getConversationIdentifier() != null) {
            ConversationIdentifier conversationIdentifier = chatIntentContext.conversation.getConversationIdentifier();
            //更新bizType
            try {
                // A non-numeric biz type keeps the earlier bizType and is only logged.
                chatIntentContext.bizType = Integer.parseInt(conversationIdentifier.getBizType());
            } catch (Exception e) {
                e.printStackTrace();
                MessageLog.e(TAG, e);
            }
            //更新entityType
            chatIntentContext.entityType = conversationIdentifier.getEntityType();
            //更新targetType和targetId
            Target target = conversationIdentifier.getTarget();
            // A null target keeps the target type and id parsed from the parameters.
            if (target != null) {
                chatIntentContext.targetType = target.getTargetType();
                chatIntentContext.targetId = target.getTargetId();
            }

            if (TextUtils.equals(chatIntentContext.conversation.getChannelType(), "im_bc")){
                // Only an empty nick is filled, so a nick supplied in the parameters is kept.
                if (android.text.TextUtils.isEmpty(chatIntentContext.targetNick)) {
                    chatIntentContext.targetNick = ExtraUtils.getImPassNick(chatIntentContext.identifier, chatIntentContext.conversation);
                }
                MessageLog.e(TAG, " nick :" + chatIntentContext.targetNick + " identifier " + chatIntentContext.identifier + " " + chatIntentContext.targetId);
            }
        }
    }

}
