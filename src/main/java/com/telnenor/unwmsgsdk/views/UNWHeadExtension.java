/*
 * Chat feature extension, exported through the annotation, that stops head-click bubble events and
 * hands every other event to the base feature.
 */
package com.telnenor.unwmsgsdk.views;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.event.BubbleEvent;

@ExportExtension
public class UNWHeadExtension extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.TBHeadClick";

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        if (equalsEvent(bubbleEvent, "EVENT_HEAD_CLICK")){
            // Returns before super.handleEvent, so the base class never sees head-click events.
            return true;
        }
        return super.handleEvent(bubbleEvent);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
