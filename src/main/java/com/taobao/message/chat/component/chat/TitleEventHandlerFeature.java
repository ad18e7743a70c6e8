package com.taobao.message.chat.component.chat;

import androidx.annotation.NonNull;

import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.event.BubbleEvent;

/**
 * Handles the chat header's back button: it closes the chat page.
 */
@ExportExtension
public class TitleEventHandlerFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.titleEventHandler";

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (equalsEvent(event, "event.header.left.click")) {
            if (mContext != null) {
                mContext.finish();
            }
            return true;
        }
        return super.handleEvent(event);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
