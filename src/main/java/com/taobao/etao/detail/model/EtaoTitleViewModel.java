/*
 * View model for the title section. It keeps the NodeBundle in a public field because
 * EtaoTitleViewHolder reads the item and price nodes from mNodeBundle, and it reports
 * ETAO_TITLE_TYPE.
 */
package com.taobao.etao.detail.model;

import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;

public class EtaoTitleViewModel extends MainViewModel {
    public NodeBundle mNodeBundle;
    public EtaoTitleViewModel(ComponentModel componentModel,NodeBundle bundle) {
        super(componentModel,bundle);
        mNodeBundle = bundle;

    }

    @Override
    public int getViewModelType() {
        return EtaoViewModelType.ETAO_TITLE_TYPE;
    }
}
