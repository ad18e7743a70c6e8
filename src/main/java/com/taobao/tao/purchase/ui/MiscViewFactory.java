package com.taobao.tao.purchase.ui;

import android.content.Context;

import com.taobao.android.purchase.protocol.inject.wrapper.PurchaseViewInterceptor;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.tao.purchase.ui.holder.ActionBarViewHolder;
import com.taobao.tao.purchase.ui.holder.BottomViewHolder;
import com.taobao.tao.purchase.ui.holder.FloatTipsViewHolder;
import com.taobao.tao.purchase.ui.holder.ProgressViewHolder;

/**
 * The fixed views of the order page: 0 float tips, 1 action bar, 2 bottom bar, 3 progress. The host app's view
 * interceptor may give its own holder for a type; otherwise the page's own is made.
 */
public class MiscViewFactory {

    public static PurchaseViewHolder make(Context context, int type) {
        PurchaseViewHolder holder = PurchaseViewInterceptor.getMiscViewHolder(type, context);
        if (holder != null) {
            return holder;
        }
        switch (type) {
            case 0:
                return new FloatTipsViewHolder(context);
            case 1:
                return new ActionBarViewHolder(context);
            case 2:
                return new BottomViewHolder(context);
            case 3:
                return new ProgressViewHolder(context);
            default:
                return null;
        }
    }
}
