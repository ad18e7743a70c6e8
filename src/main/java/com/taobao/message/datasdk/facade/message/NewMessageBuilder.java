/*
 * Turns the SendMessageModel built by SendMessageBuilder into a Message. newMessage supplies a
 * random client code, the current time and non-null ext maps. toMessage then copies the type,
 * body, summary and ext entries across. The model's receivers are not carried over. The trade
 * focus message is built directly rather than through a model: an empty custom body with the trade
 * id in its ext.
 */
package com.taobao.message.datasdk.facade.message;

import com.taobao.message.datasdk.facade.message.newmsgbody.ActivePart;
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody;
import com.taobao.message.datasdk.facade.message.param.ImageParam;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Builds local messages (shown in a chat without being sent, or sent later): the same bodies as
 * SendMessageBuilder, as a Message with a new client code and the current time.
 */
public class NewMessageBuilder {

    /**
     * Type code of the custom message that createTradeFocusMessage builds.
     */
    public static final int MSG_TYPE_CUSTOM = 109;

    public static Message createTextMessage(TextParam param, String conversationCode) {
        return toMessage(SendMessageBuilder.createSendTextMessage(param, conversationCode));
    }

    public static Message createSystemMessage(String content, String templateContent, List<ActivePart> activeParts,
                                              String conversationCode) {
        return toMessage(SendMessageBuilder.createSystemMessage(content, templateContent, activeParts, conversationCode));
    }

    public static Message createImageMessage(ImageParam param, boolean isOriginal, boolean hideMessageBubble,
                                             String conversationCode) {
        return toMessage(SendMessageBuilder.createImageMessage(param, isOriginal, hideMessageBubble, conversationCode));
    }

    public static Message createImageExMessage(ImageParam param, String conversationCode) {
        return toMessage(SendMessageBuilder.createImageExMessage(param, conversationCode));
    }

    /**
     * A location message; note the longitude comes first here.
     */
    public static Message createMapMessage(double longitude, double latitude, String locationText, String locationImage,
                                           String conversationCode) {
        // The arguments are swapped into SendMessageBuilder's latitude-first order, so each
        // coordinate lands under the right key.
        return toMessage(SendMessageBuilder.createMapMessage(latitude, longitude, locationText, locationImage, conversationCode));
    }

    /**
     * The empty custom message of the trade focus card in a conversation, sent by sender; the caller
     * puts the card into its original data.
     */
    public static Message createTradeFocusMessage(String tradeId, String conversationCode, Target sender) {
        Message message = newMessage(conversationCode);
        message.setMsgType(MSG_TYPE_CUSTOM);
        message.setSender(sender);
        // The body starts empty; the caller fills in the card.
        message.setOriginalData(new CustomMsgBody(new HashMap<String, Object>()).getOriginData());
        // newMessage has already given the message a non-null ext, so this write has a map to go
        // into.
        message.setExtValue("tradeId", tradeId);
        return message;
    }

    private static Message toMessage(SendMessageModel model) {
        Message message = newMessage(model.getConversationCode());
        message.setMsgType(model.getMsgType());
        message.setOriginalData(model.getOriginalData());
        message.setSummary(model.getSummary());
        // The model's entries are added into the message's own maps, so adding to or removing from
        // the model's maps later does not change the message.
        if (model.getExt() != null) {
            message.getExt().putAll(model.getExt());
        }
        if (model.getLocalExt() != null) {
            message.getLocalExt().putAll(model.getLocalExt());
        }
        return message;
    }

    private static Message newMessage(String conversationCode) {
        // The same random UUID fills both parts of the MsgCode, so each call produces a new code.
        String clientId = UUID.randomUUID().toString();
        Message message = new Message(new MsgCode(clientId, clientId));
        message.setConversationCode(conversationCode);
        long now = System.currentTimeMillis();
        message.setSendTime(now);
        // The sort time is in microseconds, so a send time of 1,000 ms becomes 1,000,000.
        message.setSortTimeMicrosecond(now * 1000);
        message.setModifyTime(now);
        // These checks guarantee that getExt and getLocalExt are non-null before toMessage's
        // putAll and createTradeFocusMessage's setExtValue.
        if (message.getExt() == null) {
            message.setExt(new HashMap<String, Object>());
        }
        if (message.getLocalExt() == null) {
            message.setLocalExt(new HashMap<String, Object>());
        }
        return message;
    }
}
