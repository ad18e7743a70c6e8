/*
 * Plugs app-specific views into the purchase flow. getMiscViewHolder turns an integer type code
 * into one of three decorated view holders, and getAdapter hands back the stock PurchaseAdapter.
 * The @Implementation annotation names PurchaseViewInterceptor as the target this class is
 * injected into statically.
 */
package com.taobao.etao.order.provider;

import android.content.Context;

import com.taobao.android.purchase.kit.view.adapter.PurchaseAdapter;
import com.taobao.android.purchase.protocol.inject.definition.ViewInterceptor;
import com.taobao.android.purchase.protocol.inject.wrapper.PurchaseViewInterceptor;
import com.taobao.android.purchase.protocol.view.adapter.PurchaseAbstractAdapter;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.order.ext.DecorActionBarViewHolder;
import com.taobao.etao.order.ext.DecorPanelActionBarViewHolder;
import com.taobao.etao.order.ext.ProgressExtViewHolder;
import com.taobao.tao.purchase.inject.Implementation;
import com.taobao.tao.purchase.inject.InjectType;

/**
 * ViewProvider的实现
 */
@Implementation(injectType = InjectType.STATIC, target = PurchaseViewInterceptor.class)
public class EtaoViewProvider implements ViewInterceptor {

    @Override
    public PurchaseViewHolder getMiscViewHolder(Context context, int type) {
        // Only codes 1, 3 and 35 are matched, each building a fresh holder for the given context;
        // any other type skips the switch and the method returns null.
        switch (type) {
        case 1: //设置ActionBar
            return new DecorActionBarViewHolder(context);
        case 3: // progress view
            return new ProgressExtViewHolder(context);
        case 35: // panel action bar
            return new DecorPanelActionBarViewHolder(context);
        }
        return null;
    }

    @Override
    public PurchaseAbstractAdapter getAdapter(Context context) {
        // A new adapter is built on every call; nothing is cached in this class.
        return new PurchaseAdapter(context);
    }


}
