package com.taobao.message.chat.component.messageflow.extend;

/**
 * An extra view placed beside a message bubble: where (place), of which kind (type), its drawable
 * and its size in px.
 */
public class MessageViewExtPlace {
    public int place;
    public int type;
    public int resourceId;
    public int width;
    public int height;
}
