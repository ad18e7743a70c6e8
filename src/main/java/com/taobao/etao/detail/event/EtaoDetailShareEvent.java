package com.taobao.etao.detail.event;

/**
 * bridge for the share event.
 */
public class EtaoDetailShareEvent {
}
