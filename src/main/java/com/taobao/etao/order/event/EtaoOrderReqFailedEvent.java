/*
 * Event with a single flag marking that an order request failed.
 */
package com.taobao.etao.order.event;

public class EtaoOrderReqFailedEvent {
    public boolean isReqFailed;
}
