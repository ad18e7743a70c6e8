/*
 * View model for a blank placeholder section. It adds nothing to MainViewModel except reporting
 * ETAO_BLANK_HOLDER_TYPE as its type code.
 */
package com.taobao.etao.detail.model;

import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;

public class EtaoBlankHolderViewModel extends MainViewModel {
    public EtaoBlankHolderViewModel(ComponentModel componentModel, NodeBundle bundle) {
        super(componentModel,bundle);
    }

    @Override
    public int getViewModelType() {
        return EtaoViewModelType.ETAO_BLANK_HOLDER_TYPE;
    }
}
