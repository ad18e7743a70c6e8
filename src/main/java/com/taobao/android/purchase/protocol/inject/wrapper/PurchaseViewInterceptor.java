/*
 * Hands purchase view creation to an injected ViewInterceptor when one is set, and returns null
 * when none is set. Callers must be ready for null from both methods.
 */
package com.taobao.android.purchase.protocol.inject.wrapper;

import android.content.Context;

import com.taobao.android.purchase.protocol.inject.definition.ViewInterceptor;
import com.taobao.android.purchase.protocol.view.adapter.PurchaseAbstractAdapter;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.tao.purchase.inject.ExternalInject;

public class PurchaseViewInterceptor {

    @ExternalInject
    public static ViewInterceptor viewInterceptor;

    /**
     * Takes viewType before context but calls the interceptor with context first.
     */
    public static PurchaseViewHolder getMiscViewHolder(int viewType,Context context){
        if (viewInterceptor != null) {
            return viewInterceptor.getMiscViewHolder(context,viewType);
        }
        return null;
    }

    /**
     * Returns the interceptor's adapter, which may itself be null.
     */
    public static PurchaseAbstractAdapter getPurchaseAdapter(Context context) {
        if (viewInterceptor != null) {
           return viewInterceptor.getAdapter(context);
        }
        return null;
    }
}
