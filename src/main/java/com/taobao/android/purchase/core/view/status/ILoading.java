package com.taobao.android.purchase.core.view.status;

import android.content.Context;

import com.taobao.android.purchase.core.PurchasePresenter;

/**
 * Shows and hides the loading state while a request of the purchase page (StatusManager.TYPE_*) runs.
 */
public interface ILoading {
    void onShowLoading(PurchasePresenter presenter, Context context, int requestType);

    void onFinishLoading(PurchasePresenter presenter, Context context, int requestType);
}
