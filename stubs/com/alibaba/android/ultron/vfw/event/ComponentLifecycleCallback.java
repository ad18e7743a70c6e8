/* Stand-in for the ultron view framework's ComponentLifecycleCallback (outside SDK): told when a row's holder is made
 * and when a component is bound to it. */
package com.alibaba.android.ultron.vfw.event;

import android.view.ViewGroup;

import com.alibaba.android.ultron.vfw.viewholder.RecyclerViewHolder;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.Map;

public interface ComponentLifecycleCallback {
    void onCreateViewHolder(ViewGroup parent, int viewType, Map<String, Object> extra);

    void onBindData(RecyclerViewHolder viewHolder, IDMComponent component, Map<String, Object> extraData);
}
