/*
 * Turns a message value object into a loading row: an empty Loading content, with bubble, sender
 * name, send status and time merging all switched off and head type set to zero.
 */
package com.taobao.message.chat.message.loading;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * 处理消息数据
 */
public class LoadingDataHelper {

    @NonNull
    public static MessageVO convertLoadingMessage(Message message, MessageVO messageVO) {
        // The message argument is never read; only the passed-in messageVO is changed and
        // returned, so the caller's object is mutated.
        Loading loading = new Loading();
        messageVO.content = loading;
        messageVO.needBubble = false;
        messageVO.needName = false;
        messageVO.needSendFailStatus = false;
        messageVO.needSendingStatus = false;
        messageVO.needMergeTimeInterval = false;
        messageVO.headType = 0;
        return messageVO;
    }


}
