package com.taobao.message.chat.component.messageflow.base;

/**
 * Marks the model of a message list item.
 */
public interface BaseModel {
}
