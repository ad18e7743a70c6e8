/*
 * Chat feature extension that logs the name of every bubble and notify event it receives; bubble
 * events then go on to the base handler.
 */
package com.telnenor.unwmsgsdk.views;

import telnenor.com.unwbase.tools.UNWLog;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;

public class UNWPermissionExtension extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.permission";

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        UNWLog.error("vvvvvvvvvvvvvvvv BubbleEvent = " + bubbleEvent.name);
        return super.handleEvent(bubbleEvent);
    }

    @Override
    public void onReceive(NotifyEvent<?> notifyEvent) {
        // super.onReceive is not called, so the base class gets no notify events through this
        // feature.
        UNWLog.error("vvvvvvvvvvvvvvvv evet = " + notifyEvent.name);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
