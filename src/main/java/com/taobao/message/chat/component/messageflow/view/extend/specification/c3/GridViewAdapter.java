/*
 * Feeds a list of GridItems to a RecyclerView grid. setData copies the items into the adapter's
 * own list. onCreateViewHolder builds each cell in code as a vertical LinearLayout holding a
 * SquareImageView above a one-line title. onBindViewHolder fills the holder's two views from the
 * item at that position. The holder keeps direct references to the image and the title, so binding
 * needs no view lookups.
 */
package com.taobao.message.chat.component.messageflow.view.extend.specification.c3;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the C3 card grid: each cell shows the item's picture (square, as wide as the cell) and,
 * when present, its title in one line below. Taps are handled by the list's item click listener.
 */
public class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.GridViewHolder> {

    private final Context context;
    /**
     * This is the adapter's own copy: later changes to the list passed to setData don't reach the
     * grid until setData is called again.
     */
    private final List<GridItem> data = new ArrayList<>();

    public GridViewAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the cells (null clears them) and redraws. */
    public void setData(List<GridItem> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        // The old and new lists are not compared, so every cell is redrawn.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The picture has MATCH_PARENT width and an overridden onMeasure, so its height follows
        // the cell's width: a cell 100 px wide gets a picture 100 px high.
        SquareImageView image = new SquareImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        // The title stays on one line and ends in an ellipsis when it is longer than the cell is
        // wide.
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        cell.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GridViewHolder(cell, image, title);
    }

    @Override
    public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {
        GridItem item = data.get(position);
        holder.image.setImageUrl(item.picUrl);
        // Visibility is set in both branches because holders are reused: a cell that hid its title
        // for one item must show it again for an item that has one.
        if (TextUtils.isEmpty(item.title)) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(item.title);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {
        final TUrlImageView image;
        final TextView title;

        GridViewHolder(View itemView, TUrlImageView image, TextView title) {
            super(itemView);
            this.image = image;
            this.title = title;
        }
    }

    /** A picture as high as it is wide. */
    static class SquareImageView extends TUrlImageView {
        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as the height spec makes the view measure itself square.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
