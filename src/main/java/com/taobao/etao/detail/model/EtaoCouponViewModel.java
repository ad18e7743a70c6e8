/*
 * View model for the coupon section. Apart from its base MainViewModel state, its only job is to
 * report ETAO_COUPON_TYPE as its type code.
 */
package com.taobao.etao.detail.model;

import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;

public class EtaoCouponViewModel extends MainViewModel {
    public EtaoCouponViewModel(ComponentModel componentModel,NodeBundle bundle) {
        super(componentModel,bundle);
    }

    @Override
    public int getViewModelType() {
        return EtaoViewModelType.ETAO_COUPON_TYPE;
    }
}
