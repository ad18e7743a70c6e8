/*
 * Supplies the span count for each position of the search result grid to a GridLayoutManager.
 * Every path through getSpanSize returns 20: a negative position, a position past the adapter's
 * item count and an in-range position all give the same value, so each item takes the same width.
 */
package com.taobao.etao.search.view;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.common.adapter.CommonRecyclerAdapter;
import com.taobao.etao.search.model.SearchResultDataModel;

/**
 * 搜索结果页Item所占的SpanSize
 */
public class SearchResultSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    /**
     * When a patch object is assigned here, each method forwards its call and arguments to it
     * instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    private SearchResultDataModel mDataModel;

    private CommonRecyclerAdapter mAdapter;

    public SearchResultSpanSizeLookup(SearchResultDataModel dataModel, CommonRecyclerAdapter adapter) {
        mDataModel = dataModel;
        mAdapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getSpanSize.(I)I", new Object[]{this, new Integer(position)})).intValue();
        }

        if (position < 0) {
            return 20;
        }
        // mAdapter.getItemCount() is read only when mDataModel is non-null, because the ||
        // short-circuits.
        if (mDataModel == null || mAdapter.getItemCount() <= position) {
            return 20;
        }
        return 20;
    }

    /**
     * Throws InstantReloadException for any method name, since no parent method is routed here;
     * rethrow$ passes it on unchecked.
     */
    public static Object ipc$super(SearchResultSpanSizeLookup target, String methodName, Object... args) {
        try {
            // no super methods are dispatched for this class
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/search/view/SearchResultSpanSizeLookup"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Casting to the type parameter lets a checked Throwable leave without a throws clause, and
     * the RuntimeException return type lets callers write throw rethrow$(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
        throw (T) t;
    }
}
