package com.taobao.etao.detail.event;

/**
 * bridge for the rate event.
 *
 */
public class EtaoDetailRateEvent {

    /**
     * Attribute text carried with the rate event; null until set.
     */
    public String attribute;
}
