/*
 * Builds the etao main view model for a template component by turning the component's key into a
 * numeric type code and matching that code. EtaoViewModelType.getViewTypeByKey does the
 * key-to-code step. The codes chosen here are later read back through getViewModelType by
 * EtaoDetailViewHolderFactory to pick a holder. A null component, an empty key or an unmatched
 * code all give null.
 */
package com.taobao.etao.detail.factor;

import android.text.TextUtils;

import com.taobao.android.detail.sdk.factory.base.IMainViewModelFactory;
import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;
import com.taobao.etao.detail.model.EtaoBlankHolderViewModel;
import com.taobao.etao.detail.model.EtaoCouponViewModel;
import com.taobao.etao.detail.model.EtaoCustomItemViewModel;
import com.taobao.etao.detail.model.EtaoJifenbaoInfoModel;
import com.taobao.etao.detail.model.EtaoPriceViewModel;
import com.taobao.etao.detail.model.EtaoRebateViewModel;
import com.taobao.etao.detail.model.EtaoRuleTipViewModel;
import com.taobao.etao.detail.model.EtaoTestViewModel;
import com.taobao.etao.detail.model.EtaoTitleViewModel;
import com.taobao.etao.detail.model.EtaoViewModelType;

/**
 * model工厂类
 *
 */
public class EtaoDetailViewModelFactory implements IMainViewModelFactory {
    @Override
    public MainViewModel make(ComponentModel componentModel, NodeBundle nodeBundle) {
        // Guard needed because the key is read from the component on the next line.
        if (componentModel == null) {
            return null;
        }
        String key = componentModel.key;
        // TextUtils.isEmpty covers both null and "", so a component without a key never reaches
        // the lookup.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        // Whatever code comes back is matched against fixed values below. A code outside them, for
        // example 51007, reaches the final null.
        int viewModeType = EtaoViewModelType.getViewTypeByKey(key);
        if (viewModeType == 51000) {
            return new EtaoRebateViewModel(componentModel, nodeBundle);
        }

        if (viewModeType == 51001) {
            return new EtaoTestViewModel(componentModel, nodeBundle);
        }

        // Unlike the other models, the custom item model is built from the component alone,
        // without the node bundle.
        if (viewModeType == 51002) {
            return new EtaoCustomItemViewModel(componentModel);
        }

        if (viewModeType == 51003) {
            return new EtaoTitleViewModel(componentModel, nodeBundle);
        }

        if (viewModeType == 51004) {
            return new EtaoRuleTipViewModel(componentModel, nodeBundle);
        }

        if (viewModeType == 51006) {
            return new EtaoPriceViewModel(componentModel, nodeBundle);
        }

        if (viewModeType == 51005) {
            return new EtaoBlankHolderViewModel(componentModel, nodeBundle);
        }

        // 优惠券
        if (viewModeType == 51008) {
            return new EtaoCouponViewModel(componentModel, nodeBundle);
        }

        // 积分宝信息
        if (viewModeType == 51009) {
            return new EtaoJifenbaoInfoModel(componentModel, nodeBundle);
        }
        // Null tells the caller this factory makes no model for the key.
        return null;
    }
}
