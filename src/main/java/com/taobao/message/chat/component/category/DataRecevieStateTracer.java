package com.taobao.message.chat.component.category;

/**
 * Traces how the message-center data arrives; a host registers one in the GlobalContainer, and
 * the category model looks it up on each refresh.
 */
public class DataRecevieStateTracer {
}
