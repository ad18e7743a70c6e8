/* Stand-in for the older cart's list adapter (outside SDK): the cart kit's adapter, and whether the list
 * ends with the recommendation area; this build has no recommendation rows, so the flag only records the
 * cart's choice. */
package com.taobao.android.trade.cart.adapter;

import android.content.Context;

import com.taobao.cart.kit.view.adpater.CartAdapter;

public class CartAdapterExt extends CartAdapter {
    private boolean mIsShowRecommend;

    public CartAdapterExt(Context context) {
        super(context);
    }

    public void setIsShowRecommend(boolean show) {
        if (mIsShowRecommend != show) {
            mIsShowRecommend = show;
            notifyDataSetChanged();
        }
    }
}
