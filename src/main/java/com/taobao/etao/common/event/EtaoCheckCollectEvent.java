/*
 * Event delivering a collect-check result alongside whether its request succeeded.
 */
package com.taobao.etao.common.event;

import com.taobao.etao.collect.EtaoDetailCheckCollectResult;

public class EtaoCheckCollectEvent {
    public boolean isReqSuccess;
    public EtaoDetailCheckCollectResult checkCollectResult;
}
