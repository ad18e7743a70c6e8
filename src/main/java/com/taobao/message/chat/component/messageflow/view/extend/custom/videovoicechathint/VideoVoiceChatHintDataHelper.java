package com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import org.json.JSONObject;

/**
 * Turns a video/voice call hint message (custom types 101 and 102) into a VideoVoiceChatHint
 * shown without bubble, name or send status.
 */
public class VideoVoiceChatHintDataHelper {

    private VideoVoiceChatHintDataHelper() {
    }

    /**
     * The summary comes from the header. The internal JSON gives "subType" (the call result, e.g. 12002;
     * the message's custom type when absent) and "message"; bad JSON leaves those at their
     * defaults.
     */
    public static VideoVoiceChatHint getVideoVoiceChatHint(CustomMsgBody customMsgBody, int customMsgType) {
        VideoVoiceChatHint hint = new VideoVoiceChatHint();
        hint.setCustomType(customMsgType);
        if (customMsgBody.getHeader() != null) {
            hint.setSummary(customMsgBody.getHeader().summary);
        }
        try {
            JSONObject internal = new JSONObject(customMsgBody.getInternal());
            hint.setCustomType(internal.optInt("subType", customMsgType));
            hint.setMessage(internal.optString("message", null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hint;
    }

    @NonNull
    public static MessageVO convertVideoVoiceChatHintMessage(Message msg, MessageVO vo, int customMsgType) {
        vo.content = getVideoVoiceChatHint(new CustomMsgBody(msg.getOriginalData()), customMsgType);
        vo.needBubble = false;
        vo.needName = false;
        vo.needSendFailStatus = false;
        vo.needSendingStatus = false;
        vo.needMergeTimeInterval = false;
        return vo;
    }
}
