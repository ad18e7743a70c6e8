/*
 * Carries no data; only its type tells event-bus subscribers that a broadcast arrived.
 */
package com.taobao.etao.app.home.resource;

public class NetWorkChangeEvent {
    public NetWorkChangeEvent(){
        super();
    }
}
