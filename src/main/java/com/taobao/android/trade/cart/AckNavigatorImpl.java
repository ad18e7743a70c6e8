package com.taobao.android.trade.cart;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.protocol.navi.ACKNavigator;
import com.alibaba.android.cart.kit.protocol.navi.IACKNavigator;
import com.taobao.EtaoComponentManager;
import com.taobao.tao.purchase.inject.Implementation;
import com.taobao.tao.purchase.inject.InjectType;

/**
 * The cart kit's navigation for this app: urls open through the app's page router. The app has no
 * page of its own for the kit's named pages (the sku page), so those keep the kit's default.
 */
@Implementation(
        injectType = InjectType.STATIC,
        target = ACKNavigator.class
)
public class AckNavigatorImpl extends IACKNavigator.DefaultImpl {

    @Override
    public void openUrl(Context context, String url, @Nullable Bundle bundle) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(url, bundle);
    }

    @Override
    public void openUrlForResult(Context context, String url, int requestCode, @Nullable Bundle bundle) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(url, bundle, requestCode);
    }
}
