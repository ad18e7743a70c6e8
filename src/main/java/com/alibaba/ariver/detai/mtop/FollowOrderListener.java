/*
 * Callback that receives the finished follow-order mtop response.
 */
package com.alibaba.ariver.detai.mtop;

import telnenor.com.unwbase.net.RxMtopResponse;

public interface FollowOrderListener {
    public abstract void complete(RxMtopResponse<FollowOrderResponse> response);
}
