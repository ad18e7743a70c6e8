package com.taobao.android.detail.kit.view.widget;

import com.taobao.android.detail.sdk.model.network.contractphone.ContractSelectedRet;

/**
 * Told of the buyer's contract phone choice when the plan dialog closes or confirms, so that the sku page can
 * show it.
 */
public interface ContractPhonePlanCallBack {
    void refreshSkuActivity(ContractSelectedRet selectedRet);
}
