package com.taobao.sns.app.superrebate.event;

import com.taobao.sns.app.superrebate.dao.SuperRebateDataHandle;

/**
 * One page of a super rebate tab, posted on EventCenter by SuperRebateDataHandle. pos is the tab
 * that asked; mRebateResult is set only when isReqSuccess is true.
 */
public class SuperRebateEvent {
    public int pos;
    public boolean isReqSuccess;
    public SuperRebateDataHandle.SuperRebateResult mRebateResult;
}
