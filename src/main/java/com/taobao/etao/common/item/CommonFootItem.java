/*
 * Footer row whose only state is whether the adapter has finished. notifyUpdate runs the base
 * update first, then copies the adapter's finish flag.
 */
package com.taobao.etao.common.item;

import com.taobao.etao.common.adapter.CommonRecyclerAdapter;
import com.taobao.etao.common.factor.CommonItemInfo;

public class CommonFootItem extends CommonBaseItem {
    public boolean isFinish;

    public CommonFootItem(String type, int viewType) {
        super(type, viewType);
    }

    public void notifyUpdate(final int position, final CommonRecyclerAdapter adapter, final CommonItemInfo parentInfo) {
        super.notifyUpdate(position, adapter, parentInfo);
        // Re-read on every update, so the flag reflects the adapter at the latest bind.
        this.isFinish = adapter.isFinish();
    }
}
