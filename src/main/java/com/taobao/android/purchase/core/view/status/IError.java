package com.taobao.android.purchase.core.view.status;

import android.content.Context;

import com.taobao.android.purchase.core.PurchasePresenter;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Shows that a request of the purchase page (StatusManager.TYPE_*) failed.
 */
public interface IError {
    void onError(PurchasePresenter presenter, Context context, int requestType, MtopResponse mtopResponse);
}
