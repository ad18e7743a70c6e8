package com.taobao.etao.detail.event;

import com.taobao.etao.detail.dao.comment.EtaoDetailCommentResult;

/**
 * etao comment event.
 *
 */
public class EtaoCommentEvent {
    /**
     * request status.
     */
    public boolean isReqSuccess;

    /**
     * comment result..
     */
    public EtaoDetailCommentResult commentResult;

    /**
     * first page.
     */
    public boolean isFirstPage;

    /**
     * attr expression.
     */
    public String expression;
}
