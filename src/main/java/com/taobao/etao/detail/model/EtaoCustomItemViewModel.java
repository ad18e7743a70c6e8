/*
 * View model for the custom item section, built from a ComponentModel alone with no NodeBundle; it
 * reports ETAO_CUSTOM_TYPE.
 */
package com.taobao.etao.detail.model;

import com.taobao.android.detail.sdk.model.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;

public class EtaoCustomItemViewModel extends MainViewModel {
    public EtaoCustomItemViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    @Override
    public int getViewModelType() {
        return EtaoViewModelType.ETAO_CUSTOM_TYPE;
    }
}
