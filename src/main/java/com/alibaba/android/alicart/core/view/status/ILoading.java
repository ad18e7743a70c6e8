package com.alibaba.android.alicart.core.view.status;

import android.content.Context;

import com.alibaba.android.alicart.core.CartPresenter;

/**
 * Shows and hides the loading state while a cart request (1 query, 2 adjust) runs.
 */
public interface ILoading {
    void onShowLoading(CartPresenter presenter, Context context, int operation);

    void onFinishLoading(CartPresenter presenter, Context context, int operation);
}
