package com.taobao.sns.app.web;

import com.taobao.etao.rebate.CommonEtaoRebateInfoResult;

/**
 * The rebate info of the item a detail page shows, or its failure, for the page of that url.
 */
public class DetailInfoEvent {
    public String url;
    public boolean isSuccess;
    public int rebateType;
    public CommonEtaoRebateInfoResult detailInfoResult;

    public DetailInfoEvent(String url, boolean isSuccess, CommonEtaoRebateInfoResult detailInfoResult) {
        this.url = url;
        this.isSuccess = isSuccess;
        this.detailInfoResult = detailInfoResult;
        if (detailInfoResult != null && detailInfoResult.rebateItem != null) {
            this.rebateType = detailInfoResult.rebateItem.rebateType;
        }
    }
}
