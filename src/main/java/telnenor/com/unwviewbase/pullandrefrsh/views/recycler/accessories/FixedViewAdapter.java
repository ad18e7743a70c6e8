/*
 * Wraps a RecyclerView adapter with fixed views before and after its items, so the RecyclerView
 * sees one adapter whose positions run start views, then wrapped items, then end views. Each fixed
 * view gets its own negative view type that encodes its list index, so onCreateViewHolder can find
 * that view again, and binding skips fixed holders. Range events from the wrapped adapter are
 * passed on, shifted by the number of start views.
 */
package telnenor.com.unwviewbase.pullandrefrsh.views.recycler.accessories;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class FixedViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The start view at index i gets type -10000 - i and the end view at index j gets -20000 - j.
     * The wrapped adapter's own types must stay above -10000, and the start list must stay below
     * 10000 entries, or the ranges overlap.
     */
    private static final int TYPE_START_BASE = -10000;
    private static final int TYPE_END_BASE = -20000;

    /**
     * The lists passed in are kept as given and are shared with the caller; a null list becomes a
     * new empty one.
     */
    private final ArrayList<FixedViewInfo> mStartInfos;
    private final ArrayList<FixedViewInfo> mEndInfos;
    private final RecyclerView.Adapter mAdapter;

    private static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }

    public FixedViewAdapter(ArrayList<FixedViewInfo> startInfos, ArrayList<FixedViewInfo> endInfos, RecyclerView.Adapter adapter) {
        mStartInfos = startInfos == null ? new ArrayList<FixedViewInfo>() : startInfos;
        mEndInfos = endInfos == null ? new ArrayList<FixedViewInfo>() : endInfos;
        mAdapter = adapter;
        if (adapter != null) {
            // Registered once here. Each range event is moved by getStartsCount() as it is at the
            // moment the event arrives.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + getStartsCount(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + getStartsCount(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    // For example, with 2 start views, an insert at wrapped position 0 is reported
                    // at position 2.
                    notifyItemRangeInserted(positionStart + getStartsCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + getStartsCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is reported as a full data change rather than as a shifted move.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return mAdapter;
    }

    public int getStartsCount() {
        return mStartInfos.size();
    }

    public int getEndsCount() {
        return mEndInfos.size();
    }

    private int getWrappedCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    /**
     * Matches the exact view instance and drops only the first match. None of the remove methods
     * send a change notification.
     */
    public boolean removeStart(View view) {
        return remove(mStartInfos, view);
    }

    public boolean removeEnd(View view) {
        return remove(mEndInfos, view);
    }

    public boolean removeAllStarts() {
        boolean had = !mStartInfos.isEmpty();
        mStartInfos.clear();
        return had;
    }

    public boolean removeAllEnds() {
        boolean had = !mEndInfos.isEmpty();
        mEndInfos.clear();
        return had;
    }

    private boolean remove(ArrayList<FixedViewInfo> infos, View view) {
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).getView() == view) {
                infos.remove(i);
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return getStartsCount() + getWrappedCount() + getEndsCount();
    }

    @Override
    public int getItemViewType(int position) {
        int starts = getStartsCount();
        if (position < starts) {
            // For example, with 3 start views, position 2 gives type -10002.
            return TYPE_START_BASE - position;
        }
        int wrapped = getWrappedCount();
        if (position < starts + wrapped) {
            return mAdapter.getItemViewType(position - starts);
        }
        // With 3 start views and 5 wrapped items, position 9 is end index 1 and gives type -20001.
        return TYPE_END_BASE - (position - starts - wrapped);
    }

    @Override
    public long getItemId(int position) {
        int starts = getStartsCount();
        if (position >= starts && position < starts + getWrappedCount()) {
            return mAdapter.getItemId(position - starts);
        }
        // Fixed views have no stable id; only wrapped items take theirs from the wrapped adapter.
        return RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps the type back to a list index: -10002 gives mStartInfos index 2, while -20001 fails
        // this test and goes to the end branch as mEndInfos index 1.
        if (viewType <= TYPE_START_BASE && viewType > TYPE_END_BASE) {
            return new FixedHolder(detach(mStartInfos.get(TYPE_START_BASE - viewType).getView()));
        }
        if (viewType <= TYPE_END_BASE) {
            return new FixedHolder(detach(mEndInfos.get(TYPE_END_BASE - viewType).getView()));
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * A view can have only one parent, so it is taken out of any current parent before
     * RecyclerView gets the holder.
     */
    private View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fixed views come ready built, so there is nothing to bind. Wrapped holders get their
        // position shifted back by the start count.
        if (holder instanceof FixedHolder) {
            return;
        }
        mAdapter.onBindViewHolder(holder, position - getStartsCount());
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Only holders the wrapped adapter created are handed back to it.
        if (!(holder instanceof FixedHolder) && mAdapter != null) {
            mAdapter.onViewRecycled(holder);
        }
    }
}
