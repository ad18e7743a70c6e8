/*
 * Builds the LastViewHint payload from a message's custom body and sets the VO display flags for a
 * last-view hint row. convertLastViewHintMessage, reached through CustomMsgHandler for type 104,
 * wraps the message's original data in a CustomMsgBody. getLastViewHint then reads the header
 * summary and the internal JSON's lastTip, and the result becomes the VO content.
 */
package com.taobao.message.chat.component.messageflow.view.extend.custom.lastviewhint;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class LastViewHintDataHelper {
    public static transient volatile IpChange $ipChange;

    public static LastViewHint getLastViewHint(CustomMsgBody customMsgBody, int customMsgExtType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (LastViewHint) ipChange.ipc$dispatch("getLastViewHint.(Lcom/taobao/message/datasdk/facade/message/newmsgbody/CustomMsgBody;I)Lcom/taobao/message/chat/component/messageflow/view/extend/custom/lastviewhint/LastViewHint;", new Object[]{customMsgBody, Integer.valueOf(customMsgExtType)});
        }
        LastViewHint lastViewHint = new LastViewHint();
        // Set before the try, so the summary survives a JSON failure.
        lastViewHint.setSummary(customMsgBody.getHeader().summary);
        try {
            // If getInternal is not valid JSON, both setters are skipped: lastTip stays null and
            // customMsgExtType stays 0, but the summary is still set.
            lastViewHint.setLastTip(new JSONObject(customMsgBody.getInternal()).optString("lastTip"));
            lastViewHint.setCustomMsgExtType(customMsgExtType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lastViewHint;
    }

    @NonNull
    public static MessageVO convertLastViewHintMessage(Message msg, MessageVO vo, int customMsgExtType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (MessageVO) ipChange.ipc$dispatch("convertLastViewHintMessage.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;I)Lcom/taobao/message/chat/component/messageflow/data/MessageVO;", new Object[]{msg, vo, Integer.valueOf(customMsgExtType)});
        }
        // The VO is changed in place and the same instance is returned.
        vo.content = getLastViewHint(new CustomMsgBody(msg.getOriginalData()), customMsgExtType);
        // A hint row shows no bubble, sender name, sending or failure status, and is not merged by
        // time interval.
        vo.needBubble = false;
        vo.needName = false;
        vo.needSendFailStatus = false;
        vo.needSendingStatus = false;
        vo.headType = 0;
        vo.needMergeTimeInterval = false;
        return vo;
    }
}
