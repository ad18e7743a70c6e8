/*
 * Plain event holding a delivery address id and a station type.
 */
package com.taobao.etao.order.event;

public class EtaoOrderAddrEvent {
    public String deliveryAddressId;
    public String stationType;
}
