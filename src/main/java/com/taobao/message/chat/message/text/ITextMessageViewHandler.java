package com.taobao.message.chat.message.text;

import android.text.SpannableString;
import android.view.View;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.common.event.NotifyEvent;

import java.util.List;

/**
 * Lets a biz replace the bubble of a text message whose links it recognizes (a goods card, say).
 */
public interface ITextMessageViewHandler {

    boolean needRecognize(List<String> links);

    View getView(EventProcessor eventProcessor, SpannableString msg, List<String> links, MessageVO messageVO,
                 MessageFlowContract.Interface messageFlow, boolean isSelf);

    void onReceive(NotifyEvent notifyEvent);
}
