/*
 * Lets a caller replace a RecyclerView adapter with a wrapping adapter.
 */
package com.taobao.trade.uikit.feature.callback;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerAdapterCallback {
    //包装adapter
    RecyclerView.Adapter wrapAdapter(RecyclerView.Adapter adapter);
}
