package com.taobao.android.purchase.core.view.status;

import android.content.Context;

import com.taobao.android.purchase.core.PurchasePresenter;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Shows that a request of the purchase page (StatusManager.TYPE_*) answered with no data.
 */
public interface IEmpty {
    void onEmpty(PurchasePresenter presenter, Context context, int requestType, MtopResponse mtopResponse);
}
