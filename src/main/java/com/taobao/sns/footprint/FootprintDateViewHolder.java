/*
 * Binds a day-title row in the footprint grid. render stretches the row across all columns and
 * shows the title text as HTML. In edit mode it also shows a select-all control whose look follows
 * the item's selection state. Tapping that control flips its state and tells FootprintEditManager
 * to select or unselect every item of the day stored in the control's tag.
 */
package com.taobao.sns.footprint;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.etao.R;

public class FootprintDateViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout selectAll;
    public ImageView selector;

    public TextView dateInfo;

    public FootprintDateViewHolder(View rootView) {
        super(rootView);
        selector = (ImageView) rootView.findViewById(R.id.agp);
        dateInfo = (TextView) rootView.findViewById(R.id.by_);
        selectAll = (LinearLayout) rootView.findViewById(R.id.aoy);
        // Stays hidden until render sees an item in edit mode.
        selectAll.setVisibility(View.GONE);
        selectAll.setOnClickListener(mSelectAllItemsListener);
    }

    public void render(FootprintDataModel.FootprintItem item) {
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        if (lp == null) {
            lp = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
        }
        // Full span makes the title take a whole row instead of a single column.
        lp.setFullSpan(true);

        itemView.setLayoutParams(lp);
        if (item.type == FootprintDataModel.FootprintItem.TYPE_TITLE && !TextUtils.isEmpty(item.title)) {
            dateInfo.setText(Html.fromHtml(item.title));
        }
        if (item.editMode == FootprintDataModel.FootprintItem.EDIT_MODE_ON) {
            selectAll.setVisibility(View.VISIBLE);
            // Any other selection state leaves the indicator as this recycled view last showed it.
            if (item.selectStatus == FootprintDataModel.FootprintItem.MODE_SELECTED) {
                setSelect(true);
            } else if (item.selectStatus == FootprintDataModel.FootprintItem.MODE_UNSELECTED) {
                setSelect(false);
            }
        } else if (item.editMode == FootprintDataModel.FootprintItem.EDIT_MODE_OFF) {
            selectAll.setVisibility(View.GONE);
        }

        // The day is kept on the control so the click handler knows which day to act on.
        selectAll.setTag(Long.valueOf(item.day));
    }

    private View.OnClickListener mSelectAllItemsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // A missing tag becomes the text "null", which fails to parse, so the tap is
                // ignored.
                long day = Long.valueOf(String.valueOf(v.getTag()));
                if (v.isSelected()) {
                    setSelect(false);
                    FootprintEditManager.getInstance().unselectCertainDate(day);
                } else {
                    setSelect(true);
                    FootprintEditManager.getInstance().selectCertainDate(day);
                }
            } catch (NumberFormatException e) {

            }
        }
    };

    /**
     * Keeps the control's selected flag and its icon in step; the click handler reads this flag to
     * decide which way to toggle.
     */
    public void setSelect(boolean select) {
        if (select) {
            selectAll.setSelected(true);
            selector.setImageResource(R.drawable.ae8);
        } else {
            selectAll.setSelected(false);
            selector.setImageResource(R.drawable.ae_);
        }
    }


}
