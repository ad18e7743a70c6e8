package com.taobao.message.chat.interactive;

import com.taobao.message.container.common.event.BubbleEvent;

/**
 * Lets the goods fragment of the interactive detail page hand its events to the page.
 */
public interface IGoodsControlListener {

    void handleEvent(BubbleEvent<?> event);
}
