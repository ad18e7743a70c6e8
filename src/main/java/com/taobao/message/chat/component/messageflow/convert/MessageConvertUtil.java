/*
 * Static helpers used when turning SDK messages into view objects: one works out whether a message
 * is sent or received, the other marks which text message shows a quick-follow. Direction comes
 * first from the config service, then from the direction already stored in the message, then from
 * comparing the sender with the current account, and that last step writes SEND back into the
 * message. Quick-follow scans only the tail of the view list, newest first.
 */
package com.taobao.message.chat.component.messageflow.convert;

import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.messageflow.IMessageViewConfigService;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.message.text.Text;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

public class MessageConvertUtil {

    /**
     * Example: with no config service and an account whose long nick equals the sender's target
     * id, the stored direction is not SEND, so the match stores SEND on the message and returns
     * its value; later calls then return at the stored-direction check.
     */
    public static int getMsgDirection(Message message, ConvertContext context) {
        IMessageViewConfigService messageViewConfigService = context.getMessageViewConfigService();
        IAccount account = context.getAccount();
        if (messageViewConfigService != null) {
            NewMessageExtUtil.Direction direction =
                    messageViewConfigService.getMessageDirection(context.getConversationIdentifier(), message);
            if (direction != null) {
                return direction.getValue();
            }
        }
        // Without an account the stored direction is returned as it is, whatever it holds.
        if (account == null) {
            return NewMessageExtUtil.getDirection(message);
        }
        if(NewMessageExtUtil.getDirection(message) == NewMessageExtUtil.Direction.SEND.getValue()){
            return NewMessageExtUtil.Direction.SEND.getValue();
        }
        String senderId = message.getSender().getTargetId();
        // Either the long nick or the numeric user id as text counts as a match;
        // account.getLongNick() must not return null here.
        if (account.getLongNick().equals(senderId) || String.valueOf(account.getUserId()).equals(senderId)) {
            //发送者是当前账号时，将消息标记为发送方向
            NewMessageExtUtil.setDirection(message, NewMessageExtUtil.Direction.SEND);
            return NewMessageExtUtil.Direction.SEND.getValue();
        } else {
            return NewMessageExtUtil.Direction.RECEIVE.getValue();
        }
    }

    /**
     * 更新文本消息的快速跟进
     * 注意：
     *     这里假定了快速跟进只能基于一条消息
     *     如 A,A,A,B,B,B,C,A,A 只有最后两条消息处理
     */
    public static void updateQuickFollow(List<MessageVO> messages) {
        if (CollectionUtil.isEmpty(messages) || messages.size() <= 1) {
            return;
        }
        //只检查最近10条消息
        int min = messages.size() > 10 ?
                messages.size() - 10 : 1;
        // Example: with 15 items min is 5, so pairs from (14,13) down to (5,4) are checked; with 4
        // items min is 1, covering every adjacent pair down to (1,0).
        for (int i = messages.size() - 1; i >= min; i--) {
            MessageVO prev = messages.get(i - 1);
            MessageVO cur = messages.get(i);
            if (cur.msgType == 101 &&
                    prev.msgType == 101 &&
                    cur.headType == 1 &&
                    prev.headType == 1 &&
                    cur.content instanceof Text &&
                    prev.content instanceof Text &&
                    TextUtils.equals(((Text) cur.content).text,
                            ((Text) prev.content).text)) {
                // The newest matching item keeps the flag and its predecessor is cleared, then the
                // scan stops, so items older than the match keep whatever flag they had.
                cur.quickFollow = true;
                prev.quickFollow = false;
                break;
            } else {
                // Items scanned before the first match are cleared, which removes a flag left on
                // an item that has since been followed by different text.
                cur.quickFollow = false;
            }
        }
    }
}
