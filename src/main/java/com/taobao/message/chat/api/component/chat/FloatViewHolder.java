package com.taobao.message.chat.api.component.chat;

import android.view.View;

/**
 * A view shown above the chat input: below the message flow (influenceHeight) or over it,
 * at showIndex (-1 appends), with the highest priority shown first.
 */
public class FloatViewHolder {
    public View view;
    public boolean influenceHeight;
    public int showIndex = -1;
    public int priority;
}
