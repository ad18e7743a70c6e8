/* Stand-in for the purchase protocol's view definition (outside SDK): the host app's list adapter and extra view holders. */
package com.taobao.android.purchase.protocol.inject.definition;

import android.content.Context;

import com.taobao.android.purchase.protocol.view.adapter.PurchaseAbstractAdapter;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.tao.purchase.inject.Definition;

public interface ViewInterceptor extends Definition {
    PurchaseViewHolder getMiscViewHolder(Context context, int type);

    PurchaseAbstractAdapter getAdapter(Context context);
}
