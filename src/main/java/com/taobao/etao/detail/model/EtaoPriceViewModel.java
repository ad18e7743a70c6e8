/*
 * View model for the price curve section. It adds nothing to MainViewModel except reporting
 * ETAO_PRICE_CURVE_TYPE as its type code.
 */
package com.taobao.etao.detail.model;

import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;

public class EtaoPriceViewModel extends MainViewModel {
    public EtaoPriceViewModel(ComponentModel componentModel, NodeBundle bundle) {
        super(componentModel,bundle);
    }

    @Override
    public int getViewModelType() {
        return EtaoViewModelType.ETAO_PRICE_CURVE_TYPE;
    }
}
