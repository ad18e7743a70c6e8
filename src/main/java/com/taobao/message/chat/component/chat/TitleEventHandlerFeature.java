package com.taobao.message.chat.component.chat;

import androidx.annotation.NonNull;

import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.event.NotifyEvent;

/**
 * Handles the chat header's back button (its click, which the common layer hands on to the page's
 * layers): it closes the chat page.
 */
@ExportExtension
public class TitleEventHandlerFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.titleEventHandler";

    @Override
    public void onReceive(NotifyEvent<?> event) {
        super.onReceive(event);
        if ("event.header.left.click".equals(event.name)) {
            if (mContext != null) {
                mContext.finish();
            }
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
