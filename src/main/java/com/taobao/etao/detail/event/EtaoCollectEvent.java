package com.taobao.etao.detail.event;

/**
 * etao collect response.
 *
 */
public class EtaoCollectEvent {
    /**
     * true add collect, otherwise remove collect.
     */
    public boolean isAdd;
    /**
     * request status.
     */
    public boolean isReqSuccess;
}
