/*
 * Same shape as CollectEvent: request success and whether it added.
 */
package com.taobao.etao.common.event;

public class EtaoCollectEvent {
    public boolean isReqSuccess;
    public boolean isAdd;
}
