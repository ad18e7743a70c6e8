/*
 * Carries a rebate lookup result; the dialog ignores a null result.
 */
package com.taobao.sns.app.taotoken;

public class RebateAuctionInfoEvent {
    public RebateAuctionResult result;

    public RebateAuctionInfoEvent(RebateAuctionResult result) {
        this.result = result;
    }
}
