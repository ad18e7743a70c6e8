package com.taobao.etao.detail.event;

import com.taobao.etao.detail.dao.collect.EtaoDetailCheckCollectResult;

/**
 * etao check collect response.
 *
 */
public class EtaoCheckCollectEvent {
    /**
     * request status.
     */
    public boolean isReqSuccess;

    /**
     * check collect result.
     */
    public EtaoDetailCheckCollectResult checkCollectResult;
}
