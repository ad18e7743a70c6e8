/*
 * Copies the "likeMessageId" entry of each conversation's local ext into the view map as
 * "likeMsgCode", or removes it when the ext value is empty or missing. It then delivers the list
 * and returns true.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.conv;

import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.List;

/**
 * 将本地扩展中的点赞消息ID绑定到会话viewMap
 */

public class ConversationLikeMessageViewMapImpl implements IConversationViewMapOpenPoint {
    @Override
    public boolean handle(List<Conversation> conversations, DataCallback<List<Conversation>> callback) {
        for(Conversation conversation:conversations){
           String likeMessageId = ValueUtil.getString(conversation.getLocalExt(),"likeMessageId");
         if(!TextUtils.isEmpty(likeMessageId)){
             conversation.setViewMapValue("likeMsgCode",likeMessageId);
         } else{
             // The removal path guards against a null view map, while the set branch goes through
             // setViewMapValue instead.
             if (conversation.getViewMap() != null) {
                 conversation.getViewMap().remove("likeMsgCode");
             }
         }
        }
        // The callback is called without a null check, so callers must supply one.
        callback.onData(conversations);
        callback.onComplete();
        return true;
    }

    @Override
    public void onInitContext(UserContext userContext) {

    }
}
