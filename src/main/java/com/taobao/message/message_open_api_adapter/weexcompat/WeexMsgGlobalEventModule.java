package com.taobao.message.message_open_api_adapter.weexcompat;

/**
 * Registered as the script module "msg-global-event"; the app calls none of its methods, so it offers only the
 * message module's base ones (setIdentifier).
 */
public class WeexMsgGlobalEventModule extends MessageBaseWXModule {
}
