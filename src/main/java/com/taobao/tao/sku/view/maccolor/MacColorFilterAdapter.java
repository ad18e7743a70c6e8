/*
 * Lists color series in a RecyclerView, one row per series, and tracks one selected row. Each row
 * shows the series name followed by its formatted count. A selected row shows a check icon and
 * black text; other rows hide the icon and use orange text. A click on a new row moves the
 * isSelected flag from the old row to the new one, reports the series name, records the position
 * and redraws the whole list.
 */
package com.taobao.tao.sku.view.maccolor;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.imagecompat.AliImageView;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.sku.R;
import com.taobao.tao.sku.entity.model.ColorSeriesModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MacColorFilterAdapter extends RecyclerView.Adapter<MacColorFilterAdapter.ColorFilterViewHolder> {
    public static transient volatile IpChange $ipChange;

    /**
     * The adapter keeps its own list; setData copies the given elements into it rather than
     * keeping the caller's list.
     */
    public List<ColorSeriesModel> colorSeriesList = new ArrayList<>();
    public Context context;
    /**
     * Position of the last clicked row, or -1 if no row has been clicked yet. It starts at -1 even
     * when a model already arrives with isSelected set.
     */
    public int lastSelectPos = -1;

    public ColorFilterItemClickListener itemClickListener;


    public MacColorFilterAdapter(Context context, List<ColorSeriesModel> data) {
        this.context = context;
        setData(data);
    }

    /**
     * A null or empty list returns early, so the previous contents stay. No notify call is made
     * here, so on-screen rows refresh only when the caller triggers it.
     */
    public void setData(List<ColorSeriesModel> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        colorSeriesList.clear();
        colorSeriesList.addAll(data);
    }


    public void setItemClickListener(ColorFilterItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ColorFilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.btf_mac_color_filter_item, parent, false);
        return new ColorFilterViewHolder(view);
    }

    /**
     * The data is bound first, then a click listener is attached that captures this row's
     * position; each rebind replaces that listener.
     */
    @Override
    public void onBindViewHolder(@NonNull final ColorFilterViewHolder holder, final int position) {
        bindData(holder, position);
        setItemViewListener(holder, position);
    }

    private void bindData(ColorFilterViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        // A null model leaves the recycled row showing whatever it last displayed.
        ColorSeriesModel model = colorSeriesList.get(position);

        if (model == null) {
            return;
        }

        Resources resources = context.getResources();
        if (!TextUtils.isEmpty(model.colorSeriesName)) {
            // The count is formatted into the string resource using Locale.CHINA, and the result
            // is appended directly to the series name. With an empty name, the text is not set at
            // all.
            holder.colorSeriesName.setText(model.colorSeriesName + String.format(Locale.CHINA, resources.getString(R.string.btf_mac_color_filter_color_num), model.colorSeriesCount));
        }

        // Both branches set the icon visibility and the text color, so a recycled view never keeps
        // the styling of its previous row.
        if (model.isSelected) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
            holder.colorSeriesName.setTextColor(resources.getColor(R.color.btf_mac_text_color_black));
        } else {
            holder.checkedIcon.setVisibility(View.GONE);
            holder.colorSeriesName.setTextColor(resources.getColor(R.color.btf_text_color_orange));
        }


    }

    /**
     * The position is fixed when the row is bound; notifyDataSetChanged rebinds every row, which
     * refreshes the captured positions.
     */
    private void setItemViewListener(final ColorFilterViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is shown on the clicked view at once, before the full redraw reapplies
                // the styling from isSelected.
                holder.checkedIcon.setVisibility(View.VISIBLE);
                holder.colorSeriesName.setTextColor(context.getResources().getColor(R.color.btf_mac_text_color_black));
                // Clicking the already-selected row again does nothing further: there is no
                // deselect and no callback. Example: with lastSelectPos 2, a click on row 5 sets
                // row 5 true and row 2 false, reports row 5's name, then stores 5.
                if (lastSelectPos != position) {
                    colorSeriesList.get(position).isSelected = true;
                    if (lastSelectPos >= 0) {
                        colorSeriesList.get(lastSelectPos).isSelected = false;
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(colorSeriesList.get(position).colorSeriesName);
                    }
                    lastSelectPos = position;
                    // A full refresh is needed so the previously selected row is rebound and drawn
                    // unchecked.
                    notifyDataSetChanged();
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return colorSeriesList.size();
    }

    /**
     * The id is simply the row's position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    public static final class ColorFilterViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;
        public TextView colorSeriesName;
        public AliImageView checkedIcon;

        public ColorFilterViewHolder(View itemView) {
            super(itemView);
            colorSeriesName = itemView.findViewById(R.id.btf_tv_mac_color_filter_series_name);
            checkedIcon = itemView.findViewById(R.id.btf_iv_color_filter_checked);
        }
    }


    /**
     * Receives the colorSeriesName of the newly selected row.
     */
    public interface ColorFilterItemClickListener {
        void onItemClick(String colorSeriesName);
    }

}
