package com.taobao.etao.detail.event;

import com.taobao.etao.detail.dao.etao.EtaoDetailSimilarResult;

/**
 * etao similar response.
 *
 */
public class EtaoDetailSimilarEvent {
    /**
     * request status.
     */
    public boolean isReqSuccess;

    /**
     * similar result.
     */
    public EtaoDetailSimilarResult similarResult;
}
