/*
 * Tells a GridLayoutManager how many spans each RecyclerView row takes by looking up the adapter's
 * view type in CommonItemInfo. Types with registered info use its spanSize, and unknown types get
 * 20 spans.
 */
package com.taobao.etao.common.dao;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.common.factor.CommonItemInfo;

public class CommonGridSpanLookup extends GridLayoutManager.SpanSizeLookup {

    public static transient volatile IpChange $ipChange;
    /**
     * The adapter must be the one whose rows the grid lays out, since positions are resolved to
     * view types through it.
     */
    private RecyclerView.Adapter mAdapter;

    public CommonGridSpanLookup(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("getSpanSize.(I)I", new Object[] {this, new Integer(position)}))
                .intValue();
        } else {
            // Example: if the adapter reports type 5 and CommonItemInfo has an entry for 5 with
            // spanSize 10, the row takes 10 spans; if no entry exists, it takes 20.
            int type = mAdapter.getItemViewType(position);
            CommonItemInfo info = CommonItemInfo.findItemInfo(type);
            if (info != null) {
                return info.spanSize;
            }
            return 20;
        }

    }

    /**
     * Has no cases to match, so every call throws an InstantReloadException unchecked through
     * rethrow$.
     */
    public static Object ipc$super(CommonGridSpanLookup lookup, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/common/dao/CommonGridSpanLookup"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T)thrown;
    }
}
