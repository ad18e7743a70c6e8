package com.taobao.etao.detail.event;

/**
 * bridge for the collect event.
 */
public class EtaoClickCollectEvent {
}
