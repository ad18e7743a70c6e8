/*
 * Tells a GridLayoutManager how many spans each adapter position takes, based on the view type the
 * adapter reports for that position. Guess-item rows get 10 spans and every other view type gets
 * 20, so a guess item takes half the span width of any other row. The adapter is fixed at
 * construction, and each lookup asks it for the current view type, so span sizes follow any change
 * in adapter content. If $ipChange is set, the answer comes from the hook instead.
 */
package com.taobao.sns.app.favgoods.view;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.app.favgoods.adapter.FavRecyclerAdapter;

public class FavGridSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public static transient volatile IpChange $ipChange;
    /**
     * Asked on every getSpanSize call, so the adapter must already hold data for any position the
     * layout manager queries.
     */
    private FavRecyclerAdapter mAdapter;

    public FavGridSpanLookup(FavRecyclerAdapter favRecyclerAdapter) {
        this.mAdapter = favRecyclerAdapter;
    }

    public int getSpanSize(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getSpanSize.(I)I", new Object[]{this, Integer.valueOf(position)})).intValue();
        } else if (this.mAdapter.getItemViewType(position) == FavRecyclerAdapter.FavGuessItemViewHolder.ITEM_TYPE) {
            return 10;
        } else {
            return 20;
        }
    }

    // Entry point used by the hot-patch runtime to reach superclass methods.
    public static Object ipc$super(FavGridSpanLookup lookup, String name, Object... args) {
        try {
            // No superclass method is routed here, so every name throws InstantReloadException
            // through rethrow$.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/sns/app/favgoods/view/FavGridSpanLookup"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
