package com.telnenor.mvpframework;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A fragment showing one ultron page. The presenter is made in onCreate, before the subclass's
 * onCreateView, so the view manager's engine and list are there when the views are built.
 */
public abstract class BaseUltronFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPresenter();
    }

    public abstract IUltronPresent createPresenter();

    public abstract IUltronPresent getPresenter();

    /**
     * The first page's answer: successful tells whether the request worked, data is its JSON.
     */
    public abstract void buildPage(boolean successful, String data);

    /**
     * A later answer for the same page (new filters, say).
     */
    public abstract void updatePage(boolean successful, String data);

    public RecyclerView getDXCRecyclerView() {
        IUltronPresent presenter = getPresenter();
        return presenter != null && presenter.getViewManager() != null ? presenter.getViewManager().getRecyclerView() : null;
    }

    public void smoothScrollToTop() {
        RecyclerView recyclerView = getDXCRecyclerView();
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * The adapter position of the first item on screen, or 0 when the list has none.
     */
    public int getFirstVisibleIndex() {
        RecyclerView recyclerView = getDXCRecyclerView();
        if (recyclerView == null) {
            return 0;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return Math.max(0, ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition());
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            int min = Integer.MAX_VALUE;
            for (int position : positions) {
                if (position >= 0) {
                    min = Math.min(min, position);
                }
            }
            return min == Integer.MAX_VALUE ? 0 : min;
        }
        return 0;
    }
}
