package com.taobao.etao.detail.event;

/**
 * bridge for the add cart event.
 */
public class EtaoAddCartEvent {
}
