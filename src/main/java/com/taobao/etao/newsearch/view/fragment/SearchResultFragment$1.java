/*
 * Scroll listener that SearchResultFragment adds to its DXC recycler view. On each scroll it reads
 * the fragment's first visible index and shows or hides the fragment's backTopIcon. It holds the
 * fragment through this$0, and forwards to the static $ipChange hook when that is set.
 */
package com.taobao.etao.newsearch.view.fragment;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class SearchResultFragment$1 extends RecyclerView.OnScrollListener {
    public static transient volatile IpChange $ipChange;

    /**
     * The owning fragment. Its backTopIcon must be assigned before the first scroll event arrives.
     */
    public final SearchResultFragment this$0;

    public SearchResultFragment$1(SearchResultFragment this$0) {
        this.this$0 = this$0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The base callback runs first, then the icon is updated.
            super.onScrolled(recyclerView, dx, dy);
            // The check runs on every scroll callback, in both directions. For example, a first
            // visible index of 11 shows the icon, while 10 or less hides it.
            if (this.this$0.getFirstVisibleIndex() > 10) {
                this.this$0.backTopIcon.setVisibility(View.VISIBLE);
            } else {
                this.this$0.backTopIcon.setVisibility(View.GONE);
            }
        } else {
            ipChange.ipc$dispatch("onScrolled.(Landroidx/recyclerview/widget/RecyclerView;II)V", new Object[]{this, recyclerView, new Integer(dx), new Integer(dy)});
        }
    }

    // Instant-reload hook that forwards super calls by the hash of their signature.
    public static Object ipc$super(SearchResultFragment$1 listener, String name, Object... args) {
        try {
            if (name.hashCode() != -1177043419) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()),
                        "com/taobao/etao/newsearch/view/fragment/SearchResultFragment$1"));
            }
            // The one known signature hash reaches super$onScrolled, with the view and the two
            // offsets unboxed from args. Any other name throws InstantReloadException, which
            // rethrow$ passes on unchanged.
            listener.super$onScrolled((RecyclerView) args[0], ((Number) args[1]).intValue(), ((Number) args[2]).intValue());
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the hook call RecyclerView.OnScrollListener.onScrolled directly, bypassing the override
     * above.
     */
    private void super$onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
