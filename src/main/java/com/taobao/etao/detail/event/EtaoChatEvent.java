package com.taobao.etao.detail.event;

/**
 * bridge for the chat event.
 */
public class EtaoChatEvent {
}
