package com.taobao.message.message_open_api_adapter.weexcompat.interact;

/**
 * The base interaction methods (events to the container, toast, select dialog) under the older
 * module name "msg-dynamic-panel", for panel pages written against it.
 */
public class CompatWXInteractContextModule extends WXInteractBaseModule {
}
