package com.alibaba.android.alicart.core.view.status;

import android.content.Context;

import com.alibaba.android.alicart.core.CartPresenter;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Shows that a cart request (1 query, 2 adjust) failed; isSystemError tells a network or system failure from a
 * business one.
 */
public interface IError {
    void onError(CartPresenter presenter, Context context, int operation, MtopResponse response);

    void onError(CartPresenter presenter, Context context, int operation, MtopResponse response, boolean isSystemError);
}
