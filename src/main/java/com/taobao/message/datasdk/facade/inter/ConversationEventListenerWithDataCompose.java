package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;

/**
 * A conversation listener that receives conversations after data composition (view map values
 * filled in). IConversationServiceFacade registers such listeners through one shared composing
 * wrapper instead of directly.
 */
public interface ConversationEventListenerWithDataCompose extends ConversationService.EventListener {
}
