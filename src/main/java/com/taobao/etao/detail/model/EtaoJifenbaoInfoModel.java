/*
 * View model for the Jifenbao info section. It can be built with or without a NodeBundle, and
 * either way it reports ETAO_JIFENBAO_INFO as its type code.
 */
package com.taobao.etao.detail.model;

import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;

public class EtaoJifenbaoInfoModel extends MainViewModel {
    public EtaoJifenbaoInfoModel(ComponentModel componentModel,NodeBundle bundle) {
        super(componentModel,bundle);
    }

    public EtaoJifenbaoInfoModel(ComponentModel componentModel) {
        super(componentModel);
    }

    @Override
    public int getViewModelType() {
        return EtaoViewModelType.ETAO_JIFENBAO_INFO;
    }
}
