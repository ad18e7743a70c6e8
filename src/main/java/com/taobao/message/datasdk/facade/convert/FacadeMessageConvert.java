package com.taobao.message.datasdk.facade.convert;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns facade message events into the SDK's message notifications.
 */
public class FacadeMessageConvert {

    /**
     * One send progress for the message, with the given progress and the message's own status as
     * send status.
     */
    public static List<SendMessageProgress> convertSendMessageProgress(Message message, Integer progress) {
        SendMessageProgress sendMessageProgress = new SendMessageProgress();
        sendMessageProgress.setMessage(message);
        sendMessageProgress.setProgress(progress);
        sendMessageProgress.setSendStatus(message.getStatus());
        List<SendMessageProgress> list = new ArrayList<>();
        list.add(sendMessageProgress);
        return list;
    }
}
