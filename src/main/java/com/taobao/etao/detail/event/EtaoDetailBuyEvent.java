package com.taobao.etao.detail.event;

/**
 * bridge for the buy event.
 */
public class EtaoDetailBuyEvent {
}
