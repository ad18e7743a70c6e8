package com.gartatra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表末尾带一个加载更多脚部的 RecyclerView：setAdapter 时把数据适配器包一层，
 * 在最后追加脚部视图。
 */
public class FooterRecyclerView extends RecyclerView {

    private static final int VIEW_TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private View mFooterView;
    private boolean mShowFooter = true;
    private FooterAdapter mFooterAdapter;

    public FooterRecyclerView(@NonNull Context context) {
        super(context);
    }

    public FooterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FooterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        if (mFooterAdapter != null) {
            mFooterAdapter.notifyDataSetChanged();
        }
    }

    public void setShowFooter(boolean showFooter) {
        if (mShowFooter != showFooter) {
            mShowFooter = showFooter;
            if (mFooterAdapter != null) {
                mFooterAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (mFooterAdapter != null) {
            mFooterAdapter.release();
        }
        mFooterAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(mFooterAdapter);
    }

    private boolean hasFooter() {
        return mFooterView != null && mShowFooter;
    }

    private class FooterAdapter extends Adapter<ViewHolder> {

        private final Adapter<ViewHolder> mInner;

        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        @SuppressWarnings("unchecked")
        FooterAdapter(Adapter<?> inner) {
            mInner = (Adapter<ViewHolder>) inner;
            mInner.registerAdapterDataObserver(mObserver);
        }

        void release() {
            mInner.unregisterAdapterDataObserver(mObserver);
        }

        @Override
        public int getItemViewType(int position) {
            if (position >= mInner.getItemCount()) {
                return VIEW_TYPE_FOOTER;
            }
            return mInner.getItemViewType(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_FOOTER) {
                // The footer view sits in a holder of its own, so a footer set later replaces it on rebind.
                FrameLayout holderView = new FrameLayout(parent.getContext());
                holderView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ViewHolder(holderView) {
                };
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
                FrameLayout holderView = (FrameLayout) holder.itemView;
                if (holderView.getChildCount() == 0 || holderView.getChildAt(0) != mFooterView) {
                    holderView.removeAllViews();
                    if (mFooterView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) mFooterView.getParent()).removeView(mFooterView);
                    }
                    holderView.addView(mFooterView);
                }
                return;
            }
            mInner.onBindViewHolder(holder, position);
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (holder.getItemViewType() != VIEW_TYPE_FOOTER) {
                mInner.onViewRecycled(holder);
            }
        }

        @Override
        public int getItemCount() {
            return mInner.getItemCount() + (hasFooter() ? 1 : 0);
        }
    }
}
