/*
 * Implements ICartView with empty bodies, so loading, dismiss and error-view calls from the cart
 * kit do nothing visible.
 */
package com.taobao.android.trade.cart;

import com.alibaba.android.cart.kit.core.ICartView;
import com.alibaba.android.cart.kit.core.LoadStyle;

import mtopsdk.mtop.domain.MtopResponse;

public class CartViewCallback implements ICartView {
    
    @Override
    public void showLoading(LoadStyle loadStyle) {
    
    }
    
    @Override
    public void dismissLoading(LoadStyle loadStyle, boolean isSuccess) {
    
    }
    
    @Override
    public void dismissErrorView() {
    
    }
    
    @Override
    public void showErrorView(MtopResponse response) {
    
    }
}
