/*
 * Works out the text shown for a message by trying three sources in turn: the channel's summary
 * open points for this identifier and type, then the message's own summary field, then a value
 * chosen by message type. A null message gives an empty string.
 */
package com.taobao.message.launcher.init.dependency;

import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.openpoint.impl.MessageSummaryOpenPointHelper;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * The summary text of a message for lists and notifications: the channel's summary open points
 * first, then the message's own summary, then the text or a tag for its type.
 */
public class NewMessageSummaryUtil {

    private final String mIdentifier;
    private final String mType;

    public NewMessageSummaryUtil(String identifier, String type) {
        this.mIdentifier = identifier;
        this.mType = type;
    }

    public String getMessageSummary(Message message) {
        if (message == null) {
            return "";
        }
        // The first non-empty result wins; a null or empty answer from the open points moves on to
        // the next source.
        String summary = MessageSummaryOpenPointHelper.getMessageSummaryByOpenPoint(mIdentifier, mType, message);
        if (!TextUtils.isEmpty(summary)) {
            return summary;
        }
        if (!TextUtils.isEmpty(message.getSummary())) {
            return message.getSummary();
        }
        // Text messages give their raw "text" field, a few media types give a fixed bracketed tag,
        // and any other type gives an empty string.
        switch (message.getMsgType()) {
            case SendMessageBuilder.MSG_TYPE_TEXT:
                return ValueUtil.getString(message.getOriginalData(), "text", "");
            case SendMessageBuilder.MSG_TYPE_IMAGE:
                return "[图片]";
            case SendMessageBuilder.MSG_TYPE_IMAGE_EX:
                return "[动画表情]";
            case SendMessageBuilder.MSG_TYPE_AUDIO:
                return "[语音]";
            case SendMessageBuilder.MSG_TYPE_VIDEO:
                return "[视频]";
            case SendMessageBuilder.MSG_TYPE_GEO:
                return "[位置]";
            case SendMessageBuilder.MSG_TYPE_SHARE_SHOP:
                return "[店铺]";
            default:
                return "";
        }
    }
}
