package com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint;

import com.taobao.message.chat.component.messageflow.view.extend.custom.anycustom.BaseCustom;

/**
 * Content of a video/voice call hint: the call result type (for example 12002/14002 no answer,
 * 12003/14003 ended with a message), the message text, and the summary from BaseCustom.
 */
public class VideoVoiceChatHint extends BaseCustom {

    private int customType;
    private String message;

    public int getCustomType() {
        return customType;
    }

    public void setCustomType(int customType) {
        this.customType = customType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
