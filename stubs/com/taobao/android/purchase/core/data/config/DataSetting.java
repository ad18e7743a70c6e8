/* Stand-in for the order SDK's data settings (outside SDK): the order page's request settings, empty requests
 * until the page sets its own (PurchasePresenter.setApiSetting). */
package com.taobao.android.purchase.core.data.config;

import com.alibaba.android.ultron.trade.data.request.ApiSetting;
import com.alibaba.android.ultron.trade.data.request.Request;

public class DataSetting {
    private final ApiSetting mApiSetting;

    private DataSetting() {
        mApiSetting = ApiSetting.newInstance()
                .setBuildOrder(Request.newInstance())
                .setAdjustOrder(Request.newInstance())
                .setCreateOrder(Request.newInstance());
    }

    public static DataSetting newInstance() {
        return new DataSetting();
    }

    public ApiSetting getApiSettings() {
        return mApiSetting;
    }
}
