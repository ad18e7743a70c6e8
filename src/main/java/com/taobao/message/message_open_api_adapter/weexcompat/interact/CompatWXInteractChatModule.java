package com.taobao.message.message_open_api_adapter.weexcompat.interact;

/**
 * The chat layer's methods under the older module name "msg-chat-interact", for pages written
 * against it.
 */
public class CompatWXInteractChatModule extends WXInteractChatModule {
}
