/*
 * Fills in routing and nickname data on outgoing message models before they are sent, using the
 * account found for identify and the target of the conversation. addSendMessageInfo builds a
 * two-entry receivers list and attaches it to each model. It then writes the sender's long nick
 * and, when the conversation yields one, the receiver nick into each model's ext map. Bad input or
 * a missing account throws only in debug builds; in other builds the method returns without
 * touching the models.
 */
package com.taobao.message.datasdk.facade.util;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.message.util.NewConversationExtUtil;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SenderMessageUtils {
    public static transient volatile IpChange $ipChange;

    public static void addSendMessageInfo(String identify, Conversation conversation, List<SendMessageModel> messageModelList) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("addSendMessageInfo.(Ljava/lang/String;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Conversation;Ljava/util/List;)V", new Object[]{identify, conversation, messageModelList});
        } else if (conversation == null || CollectionUtil.isEmpty(messageModelList)) {
            if (Env.isDebug()) {
                throw new RuntimeException("conversation = " + conversation);
            }
        } else {
            IAccount iAccount = AccountContainer.getInstance().getAccount(identify);
            if (iAccount == null) {
                if (Env.isDebug()) {
                    throw new RuntimeException("account is null, identifier = " + identify);
                }

            } else {
                String senderNick = iAccount.getLongNick();
                String senderId = String.valueOf(iAccount.getUserId());
                String senderType = String.valueOf(iAccount.getTargetType());
                // sender is the conversation's own Target instance, not a new object, so that very
                // object is what enters the receivers list.
                Target sender = conversation.getConversationIdentifier().getTarget();
                List<Target> receivers = new ArrayList<>();
                Target send = new Target();
                send.setTargetId(senderId);
                send.setTargetType(senderType);
                sender.setTargetType(sender.getTargetType());
                sender.setTargetId(sender.getTargetId());
                // The order is fixed: index 0 is the conversation's target and index 1 is the
                // current account, built from its user id and target type. The same list instance
                // is given to every model.
                receivers.add(sender);
                receivers.add(send);
                Iterator<SendMessageModel> iterator = messageModelList.iterator();

                while(iterator.hasNext()) {
                    SendMessageModel messageModel = iterator.next();
                    messageModel.setReceivers(receivers);
                    // Models arriving without an ext map get a fresh HashMap, so the puts below
                    // never hit a null map.
                    if (messageModel.getExt() == null) {
                        messageModel.setExt(new HashMap<>());
                    }

                    messageModel.getExt().put("sender_nick", senderNick);
                    // Looked up once per model; when it is empty, receiver_nick is left as it was,
                    // so a value already in the ext map stays.
                    String replyNick = NewConversationExtUtil.getUserNick(conversation);
                    if (!TextUtils.isEmpty(replyNick)) {
                        messageModel.getExt().put("receiver_nick", replyNick);
                    } else {
                        MessageLog.e("SenderMessageUtils", " receive_nick is null ");
                    }
                }

            }
        }
    }
}
