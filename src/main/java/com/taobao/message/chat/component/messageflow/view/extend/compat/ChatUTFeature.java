package com.taobao.message.chat.component.messageflow.view.extend.compat;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.track.ChatTBSUtil;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;

/**
 * Records the chat page's clicks: the events bubbled up from its components (input bar, panel
 * items, bubbles, expressions) and the header clicks and sent-card results notified to it, through
 * ChatTBSUtil, in the page context that ChatUT set on entering. Events are never consumed here.
 */
@ExportExtension
public class ChatUTFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.chatUT";

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        if (bubbleEvent != null && !TextUtils.isEmpty(bubbleEvent.name)) {
            ChatTBSUtil.ctrlClick(bubbleEvent);
        }
        return super.handleEvent(bubbleEvent);
    }

    @Override
    public void onReceive(NotifyEvent<?> notifyEvent) {
        super.onReceive(notifyEvent);
        if (notifyEvent != null && !TextUtils.isEmpty(notifyEvent.name)) {
            // The right header button is told apart by the chat's bizType.
            ChatTBSUtil.ctrlClick(notifyEvent, mBizType);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
