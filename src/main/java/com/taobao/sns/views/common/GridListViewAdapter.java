/*
 * Packs a flat item list into rows of a fixed number of cells for a ListView. With one cell per
 * row, each list row is a single holder view reused through its tag. With more cells, each row is
 * a horizontal LinearLayout of equally weighted cells. Rows are marked with the adapter itself as
 * tag so they are recognised for reuse. Callers fill the list returned by getData and then notify
 * the adapter.
 */
package com.taobao.sns.views.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter that puts {@code count} items side by side in each row. Every cell gets its own
 * ViewHolder, made from the prototype by newInstance; createView and showData receive the item's
 * index in the data (with one item a row, that is the list position).
 */
public class GridListViewAdapter<T> extends BaseAdapter {

    private final int mCount;
    private final ViewHolder<T> mHolder;
    private final List<T> mData = new ArrayList<T>();

    public GridListViewAdapter(int count, ViewHolder holder) {
        // A count of 0 or below is clamped to 1, so the adapter falls back to one item per row.
        mCount = count < 1 ? 1 : count;
        mHolder = holder;
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        // Rounds up, e.g. 7 items at 3 per row gives (7 + 2) / 3 = 3 rows, the last one partly
        // filled.
        return (mData.size() + mCount - 1) / mCount;
    }

    @Override
    public Object getItem(int position) {
        // A multi-cell row maps to several items, so only the one-per-row case can return a single
        // item.
        if (mCount == 1) {
            return position < mData.size() ? mData.get(position) : null;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (mCount == 1) {
            ViewHolder<T> holder;
            // A recycled view is reused only if its tag holds a holder; otherwise a fresh holder
            // and view are made.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                holder = mHolder.newInstance();
                convertView = holder.createView(position, inflater);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder<T>) convertView.getTag();
            }
            holder.showData(position, mData.get(position));
            return convertView;
        }

        LinearLayout row;
        // The adapter itself is the tag, so only rows built by this adapter with this cell count
        // are reused.
        if (convertView instanceof LinearLayout && convertView.getTag() == this) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setTag(this);
            for (int i = 0; i < mCount; i++) {
                ViewHolder<T> holder = mHolder.newInstance();
                // The index passed to createView is the one for the row first built; a reused row
                // keeps its cells, and only showData gets the current index.
                View cell = holder.createView(position * mCount + i, inflater);
                cell.setTag(holder);
                // Zero width with weight 1 gives every cell an equal share of the row.
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        for (int i = 0; i < mCount; i++) {
            View cell = row.getChildAt(i);
            int index = position * mCount + i;
            // In the last row, 7 items at 3 per row fills index 6 and hides 7 and 8. They become
            // INVISIBLE rather than GONE, so the visible cell keeps its one-third width.
            if (index < mData.size()) {
                cell.setVisibility(View.VISIBLE);
                ((ViewHolder<T>) cell.getTag()).showData(index, mData.get(index));
            } else {
                cell.setVisibility(View.INVISIBLE);
            }
        }
        return row;
    }

    /**
     * Makes and fills the view of one cell.
     */
    public static abstract class ViewHolder<T> {

        public abstract ViewHolder newInstance();

        public abstract View createView(int contentID, LayoutInflater layoutInflater);

        public abstract void showData(int contentId, T data);
    }
}
