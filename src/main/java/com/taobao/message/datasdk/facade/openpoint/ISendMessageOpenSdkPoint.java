package com.taobao.message.datasdk.facade.openpoint;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;

import java.util.List;

/**
 * Hooks around sending. Returning true means the point answers later through the callback;
 * false means the messages go on unchanged.
 */
public interface ISendMessageOpenSdkPoint extends IBaseSdkPoint {
    boolean onMsgSendBefore(List<SendMessageModel> messages, OpenPointCallBack<List<SendMessageModel>> dataCallback);

    boolean onMsgSendAfter(List<SendMessageProgress> messages, OpenPointCallBack<List<SendMessageProgress>> dataCallback);
}
