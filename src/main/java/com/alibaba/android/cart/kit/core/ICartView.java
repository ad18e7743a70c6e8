package com.alibaba.android.cart.kit.core;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * The page that hosts a cart engine: it shows the loading state and the error view.
 */
public interface ICartView {

    void showLoading(LoadStyle loadStyle);

    void dismissLoading(LoadStyle loadStyle, boolean success);

    void showErrorView(MtopResponse response);

    void dismissErrorView();
}
