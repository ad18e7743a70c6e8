/*
 * Rewrites the last message summary into a recall notice naming who sent it, for each conversation
 * whose summary type is 108 or whose status is 2. It then passes the list to the callback when one
 * is given and returns true. The text is written through setContent on the summary object, and
 * other conversations are left unchanged.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.conv;

import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageSummary;

import java.util.List;

public class ConversationSpecialSummaryImpl implements IConversationViewMapOpenPoint {

    private String mUserId;
    private String mUserNick;

    public ConversationSpecialSummaryImpl(String userId,String userNick){
       this.mUserId = userId;
       this.mUserNick = userNick;
    }

    @Override
    public boolean handle(List<Conversation> conversations, DataCallback<List<Conversation>> callback) {
        for(Conversation conversation : conversations){
            MessageSummary messageSummary = null;
            // Missing content throws and is caught, leaving the summary null so the conversation
            // is skipped.
            try {
                messageSummary = conversation.getConversationContent().getLastMessageSummary();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(messageSummary!=null && (messageSummary.getMsgType() == 108 || messageSummary.getStatus() == 2)){
                String senderName;
                // The sender counts as the current user when its target id matches either the
                // stored user id or the stored nick.
                if(!TextUtils.equals(mUserId, messageSummary.getSender().getTargetId()) && !TextUtils.equals(mUserNick, messageSummary.getSender().getTargetId())){
                    senderName = ValueUtil.getString(conversation.getViewMap(),"displayName");
                    // In conversations of entity type "G", the name comes from "lastMsgSenderName"
                    // instead of the conversation's displayName.
                    if(TextUtils.equals(conversation.getConversationIdentifier().getEntityType(),"G")){
                        senderName = ValueUtil.getString(conversation.getViewMap(),"lastMsgSenderName");
                    }
                }else{
                    senderName = "你";
                }

                // An empty name leaves the content as it was. A name such as displayName "Shop"
                // yields "Shop撤回了一条消息".
                if (!TextUtils.isEmpty(senderName)) {
                    messageSummary.setContent(senderName + "撤回了一条消息");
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
