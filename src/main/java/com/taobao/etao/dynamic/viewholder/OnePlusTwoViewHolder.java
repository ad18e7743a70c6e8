/*
 * Builds and binds a block of one large cell plus two smaller cells from an OnePlusTwoItemBlock.
 * createView() inflates the layout and sets its height from the screen width. Each
 * onBindViewHolder() swaps in new cell views from CellViewFactory for the large cell and for the
 * two small cells, which are stacked with a 1-pixel divider between them.
 */
package com.taobao.etao.dynamic.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.etao.common.holder.CommonBaseViewHolder;
import com.taobao.etao.dynamic.CellViewFactory;
import com.taobao.etao.dynamic.R;
import com.taobao.etao.dynamic.block.OnePlusTwoItemBlock;
import com.taobao.etao.dynamic.item.BaseItem;
import com.taobao.etao.dynamic.view.BaseCellView;
import com.taobao.etao.dynamic.view.BlankCellView;
import com.taobao.sns.utils.LocalDisplay;

import java.util.List;

public class OnePlusTwoViewHolder implements CommonBaseViewHolder<OnePlusTwoItemBlock> {

    private View mView;
    private FrameLayout mOneCell;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup root) {
        mView = inflater.inflate(R.layout.layout_dynamic_one_plus_two, null);
        mOneCell = (FrameLayout) mView.findViewById(R.id.oneCell);
        if (mView.getLayoutParams() == null) {
            mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A 1440-pixel-wide screen gives 1440 * 43 / 75 = 825 pixels, the fraction dropped by
        // integer division.
        mView.getLayoutParams().height = (LocalDisplay.SCREEN_WIDTH_PIXELS * 43) / 75;
        return mView;
    }

    @Override
    public void onBindViewHolder(int position, OnePlusTwoItemBlock item) {
        if (mView == null) {
            return;
        }
        Context context = mView.getContext();
        BaseCellView cellView = CellViewFactory.create(context, item.getOneCell().getCellType());
        cellView.render(item.getOneCell());
        mOneCell.removeAllViews();
        mOneCell.addView((View) cellView);

        LinearLayout multiCellContainer = (LinearLayout) mView.findViewById(R.id.multiCellContainer);
        // The container is emptied before the count check, so a list that is null or not exactly
        // two long leaves no small cells while the large cell is still updated.
        multiCellContainer.removeAllViews();
        // Height 0 and weight 1 give the two cells equal shares of the container's height once the
        // 1-pixel divider is taken out.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        View divider = new View(context);
        divider.setBackgroundColor(context.getResources().getColor(R.color.dynamic_line_bg));
        List<BaseItem> nCells = item.getNCells();
        if (null == nCells || nCells.size() != 2) {
            return;
        }
        for (int i = 0; i < 2; ++i) {
            int index = i;
            // A null item gets a blank cell, which is still rendered with null.
            BaseCellView multiCellView = BlankCellView.create(context);
            BaseItem multiItem = nCells.get(index);
            if (multiItem != null) {
                multiCellView = CellViewFactory.create(context, multiItem.getCellType());
            }
            multiCellView.render(multiItem);
            multiCellContainer.addView((View) multiCellView, params);
            // The divider goes only after the first cell, giving cell, divider, cell.
            if (index == 0) {
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                multiCellContainer.addView(divider, dividerParams);
            }
        }
    }

}
