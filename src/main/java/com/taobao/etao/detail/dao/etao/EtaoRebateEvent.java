/*
 * Carries whether the rebate request succeeded, along with the parsed rebate result.
 */
package com.taobao.etao.detail.dao.etao;

public class EtaoRebateEvent {
    public boolean isReqSuccess;
    public EtaoRebateResult etaoRebateResult;
}
