/*
 * Stand-in for the UI kit's RecyclerView (outside SDK): header and footer views around the adapter's items,
 * item click and long-click listeners (positions are the adapter's, without headers) and added features.
 */
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.uikit.feature.features.AbsFeature;

import java.util.ArrayList;
import java.util.List;

public class TRecyclerView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(TRecyclerView parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(TRecyclerView parent, View view, int position, long id);
    }

    private final List<View> mHeaderViews = new ArrayList<View>();
    private final List<View> mFooterViews = new ArrayList<View>();
    private final List<AbsFeature<? super RecyclerView>> mFeatures = new ArrayList<AbsFeature<? super RecyclerView>>();
    private Adapter mAdapter;
    private WrapAdapter mWrapAdapter;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public TRecyclerView(Context context) {
        this(context, null);
    }

    public TRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                bindItemListeners(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    public void addFeature(AbsFeature<? super RecyclerView> feature) {
        if (feature != null && !mFeatures.contains(feature)) {
            feature.setHost(this);
            mFeatures.add(feature);
        }
    }

    // ---- headers and footers ----

    public void addHeaderView(View view) {
        addHeaderView(mHeaderViews.size(), view);
    }

    public void addHeaderView(int index, View view) {
        if (view != null && !mHeaderViews.contains(view)) {
            mHeaderViews.add(Math.max(0, Math.min(index, mHeaderViews.size())), view);
            changed();
        }
    }

    public void addFooterView(View view) {
        addFooterView(mFooterViews.size(), view);
    }

    public void addFooterView(int index, View view) {
        if (view != null && !mFooterViews.contains(view)) {
            mFooterViews.add(Math.max(0, Math.min(index, mFooterViews.size())), view);
            changed();
        }
    }

    public boolean removeFooterView(View view) {
        boolean removed = mFooterViews.remove(view);
        if (removed) {
            changed();
        }
        return removed;
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    /** Items, headers and footers together. */
    public int getTotalCount() {
        return mHeaderViews.size() + getItemCount() + mFooterViews.size();
    }

    /** The number of items of the adapter as set (headers and footers not counted); 0 without one. */
    public int getItemCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    /** The adapter as set: wrapped with the headers and footers once there are any. */
    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        installAdapter();
    }

    private void changed() {
        if (mAdapter == null) {
            return;
        }
        if (mWrapAdapter == null) {
            installAdapter();
        } else {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    private void installAdapter() {
        if (mWrapAdapter != null) {
            mWrapAdapter.detach();
        }
        if (mAdapter == null || (mHeaderViews.isEmpty() && mFooterViews.isEmpty())) {
            mWrapAdapter = null;
            super.setAdapter(mAdapter);
        } else {
            mWrapAdapter = new WrapAdapter(mAdapter);
            super.setAdapter(mWrapAdapter);
        }
    }

    // ---- item clicks ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            bindItemListeners(getChildAt(i));
        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            bindItemListeners(getChildAt(i));
        }
    }

    private void bindItemListeners(final View view) {
        if (mOnItemClickListener != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = itemPosition(v);
                    if (position >= 0 && mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(TRecyclerView.this, v, position, getChildItemId(v));
                    }
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = itemPosition(v);
                    return position >= 0 && mOnItemLongClickListener != null
                            && mOnItemLongClickListener.onItemLongClick(TRecyclerView.this, v, position, getChildItemId(v));
                }
            });
        }
    }

    /** The adapter position of an item view, without the headers; -1 for headers and footers. */
    private int itemPosition(View child) {
        int position = getChildAdapterPosition(child);
        if (position == NO_POSITION || mAdapter == null) {
            return -1;
        }
        position -= mWrapAdapter != null ? mHeaderViews.size() : 0;
        return position >= 0 && position < mAdapter.getItemCount() ? position : -1;
    }

    /** The set adapter with the header views before its items and the footer views after them. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
        private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

        private final Adapter mInner;
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        WrapAdapter(Adapter inner) {
            mInner = inner;
            mInner.registerAdapterDataObserver(mObserver);
        }

        void detach() {
            mInner.unregisterAdapterDataObserver(mObserver);
        }

        @Override
        public int getItemCount() {
            return mHeaderViews.size() + mInner.getItemCount() + mFooterViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int headers = mHeaderViews.size();
            int items = mInner.getItemCount();
            if (position < headers) {
                return TYPE_HEADER_BASE + position;
            }
            if (position >= headers + items) {
                return TYPE_FOOTER_BASE + position - headers - items;
            }
            return mInner.getItemViewType(position - headers);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size()) {
                return new FixedViewHolder(mHeaderViews.get(viewType - TYPE_HEADER_BASE));
            }
            if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + mFooterViews.size()) {
                return new FixedViewHolder(mFooterViews.get(viewType - TYPE_FOOTER_BASE));
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (!(holder instanceof FixedViewHolder)) {
                mInner.onBindViewHolder(holder, position - mHeaderViews.size());
            }
        }
    }

    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View view) {
            super(wrap(view));
        }

        private static View wrap(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            return view;
        }
    }
}
