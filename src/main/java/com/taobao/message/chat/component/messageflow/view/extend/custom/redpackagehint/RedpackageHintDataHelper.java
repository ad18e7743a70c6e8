package com.taobao.message.chat.component.messageflow.view.extend.custom.redpackagehint;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.custom.anycustom.BaseCustom;
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * Turns a red-package hint message into a system-hint style item: its content is a BaseCustom
 * holding the header's summary, shown without bubble, name, head or send status.
 */
public class RedpackageHintDataHelper {

    private RedpackageHintDataHelper() {
    }

    @NonNull
    public static MessageVO convertRedpackageHintMessage(Message msg, MessageVO vo) {
        BaseCustom hint = new BaseCustom();
        CustomMsgBody body = new CustomMsgBody(msg.getOriginalData());
        if (body.getHeader() != null) {
            hint.setSummary(body.getHeader().summary);
        }
        vo.content = hint;
        vo.needBubble = false;
        vo.needName = false;
        vo.needSendFailStatus = false;
        vo.needSendingStatus = false;
        vo.headType = 0;
        vo.needMergeTimeInterval = false;
        return vo;
    }
}
