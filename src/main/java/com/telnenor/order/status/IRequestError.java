/*
 * Contract that each order-stage handler implements to react to a failed response.
 */
package com.telnenor.order.status;

import android.content.Context;

import mtopsdk.mtop.domain.MtopResponse;

public interface IRequestError {
    /**
     * 回调方法
     */
    void onError(Context context, MtopResponse mtopResponse);
}
