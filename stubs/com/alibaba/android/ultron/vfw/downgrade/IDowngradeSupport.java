/* Stand-in for the ultron view framework's downgrade hook (outside SDK): gives a native holder for a component
 * whose dynamic template cannot be drawn. */
package com.alibaba.android.ultron.vfw.downgrade;

import android.view.ViewGroup;

import com.alibaba.android.ultron.vfw.viewholder.RecyclerViewHolder;
import com.taobao.android.ultron.common.model.DynamicTemplate;

public interface IDowngradeSupport {
    RecyclerViewHolder downgradeViewHolder(ViewGroup parent, DynamicTemplate dynamicTemplate);
}
