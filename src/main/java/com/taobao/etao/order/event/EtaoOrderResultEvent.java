/*
 * Event carrying an order result's URL and code; the constructor leaves orderId null.
 */
package com.taobao.etao.order.event;

public class EtaoOrderResultEvent {
    public String orderId;
    public String resultCode;
    public String url;
    public EtaoOrderResultEvent(String url, String resultCode) {
        this.url = url;
        this.resultCode = resultCode;
    }
}
