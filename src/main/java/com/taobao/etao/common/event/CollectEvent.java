/*
 * Event carrying whether a collect request succeeded and whether it added.
 */
package com.taobao.etao.common.event;

public class CollectEvent {
    public boolean isReqSuccess;
    public boolean isAdd;
}
