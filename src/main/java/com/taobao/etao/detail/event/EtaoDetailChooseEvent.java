package com.taobao.etao.detail.event;

/**
 * bridge for the chooser event.
 */
public class EtaoDetailChooseEvent {
    /**
     * current index.
     */
    public int index;
}
