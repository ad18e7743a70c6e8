/*
 * Marks each message in the list as sent or received by comparing its sender with the user id and
 * account type given at construction. It then passes the same list to the callback. Messages whose
 * status is 2 also get message type 108. The list is changed in place, and both callback steps run
 * before handle returns true.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.message;

import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.message.MessageExtUtil;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDirectionOpenPoint implements IMessageViewMapOpenPoint {

    private String userId;
    private String accountType;

    public MessageDirectionOpenPoint(String userId, String accountType){
        this.userId = userId;
        this.accountType = accountType;
    }

    @Override
    public boolean handle(List<Message> messageList, Map<String, Object> params, DataCallback<List<Message>> callback) {
        for(Message message:messageList){
            // Every message ends up with a non-null ext map before its direction is set; an
            // existing map is kept as it is.
            if (message.getExt() == null) {
                message.setExt(new HashMap<String, Object>());
            }
            // A message counts as SEND only when both the sender's target id and target type match
            // the stored values; any mismatch, such as the same id with another type, yields
            // RECEIVE.
            Target sender = message.getSender();
            //本人发的消息
            if (TextUtils.equals(userId,sender.getTargetId()) && TextUtils.equals(accountType,sender.getTargetType())){
                MessageExtUtil.setDirectionV2(message, MessageExtUtil.Direction.SEND);
            }else {
                MessageExtUtil.setDirectionV2(message, MessageExtUtil.Direction.RECEIVE);
            }
            if(message.getStatus() == 2) {
                message.setMsgType(108);
            }
        }
        // onData gets the same list instance that was edited, then onComplete follows; the method
        // always reports the call as handled.
        callback.onData(messageList);
        callback.onComplete();
        return true;
    }

    /**
     * The context is ignored; user and account type come only from the constructor.
     */
    @Override
    public void onInitContext(UserContext userContext) {

    }
}
