/*
 * The adapter copies the given entries into its own list, so later additions to or removals from
 * the caller's list don't change the row. Each cell is a centred 12sp TextView, and a click on it
 * goes to the listener set at the time of the click. The scroll listener is only stored here and
 * handed back to whoever attaches it to the row's RecyclerView. SpacesItemDecoration sets the gaps
 * between cells.
 */
package com.taobao.uikit.actionbar;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the public menu: its entries as titled cells; a click on one tells the row's listener.
 */
public class PublicMenuAdapterV2 extends RecyclerView.Adapter<PublicMenuAdapterV2.ItemHolder> {

    public interface OnItemClickListener {
        void onItemClick(TBPublicMenuItem item);
    }

    /**
     * The row's own copy. Nothing in the adapter changes it after construction, so getItemCount
     * stays fixed.
     */
    private final List<TBPublicMenuItem> mItems = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private RecyclerView.OnScrollListener mOnScrollListener;

    public PublicMenuAdapterV2(List<TBPublicMenuItem> items) {
        // A null list gives an empty row.
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public RecyclerView.OnScrollListener getOnScrollListener() {
        return mOnScrollListener;
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final TBPublicMenuItem item = mItems.get(position);
        holder.title.setText(item.title);
        // The field is read at click time, so a listener set after binding still gets the click,
        // and while it is null clicks are ignored. A new click listener is made on each bind, so a
        // recycled cell reports its current entry.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ItemHolder(TextView view) {
            super(view);
            title = view;
        }
    }

    /** Keeps 12dp between the cells of a row. */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private final int mSpace;

        public SpacesItemDecoration(Resources resources) {
            mSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, resources.getDisplayMetrics());
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the first cell gets a left gap. With 12dp that gives 12 before the first cell,
            // 12 between cells and 12 after the last.
            outRect.left = parent.getChildAdapterPosition(view) == 0 ? mSpace : 0;
            outRect.right = mSpace;
        }
    }
}
