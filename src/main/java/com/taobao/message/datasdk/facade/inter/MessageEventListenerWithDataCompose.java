package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;

/**
 * A message listener that receives messages after data composition (view map values filled in,
 * image-text messages split). IMessageServiceFacade registers such listeners through one shared
 * composing wrapper instead of directly.
 */
public interface MessageEventListenerWithDataCompose extends MessageService.EventListener {
}
