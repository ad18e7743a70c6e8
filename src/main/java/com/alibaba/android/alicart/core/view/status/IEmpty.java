package com.alibaba.android.alicart.core.view.status;

import android.content.Context;

import com.alibaba.android.alicart.core.CartPresenter;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Shows that a cart request (1 query, 2 adjust) answered with no data.
 */
public interface IEmpty {
    void onEmpty(CartPresenter presenter, Context context, int operation, MtopResponse response);
}
