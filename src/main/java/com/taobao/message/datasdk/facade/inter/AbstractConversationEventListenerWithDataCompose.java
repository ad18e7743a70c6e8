package com.taobao.message.datasdk.facade.inter;

/**
 * A conversation listener that receives conversations after data composition (view map values
 * filled in). IConversationServiceFacade registers such listeners through one shared composing
 * wrapper instead of directly.
 */
public abstract class AbstractConversationEventListenerWithDataCompose extends AbstractConversationEventListener implements ConversationEventListenerWithDataCompose {
}
