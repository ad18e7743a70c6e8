/*
 * Builds and binds a block of one large cell plus a grid of four smaller cells in two rows from an
 * OnePlusFourItemBlock. createView() inflates the layout once and fixes its height from the screen
 * width. onBindViewHolder() then rebuilds the content on each bind, replacing the child views with
 * new cell views made by CellViewFactory from each item's cell type, and it depends on
 * createView() having set the view fields.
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
import com.taobao.etao.dynamic.block.OnePlusFourItemBlock;
import com.taobao.etao.dynamic.item.BaseItem;
import com.taobao.etao.dynamic.view.BaseCellView;
import com.taobao.etao.dynamic.view.BlankCellView;
import com.taobao.sns.utils.LocalDisplay;

import java.util.List;

public class OnePlusFourViewHolder implements CommonBaseViewHolder<OnePlusFourItemBlock> {

    /**
     * Root view from createView(); null until then, and onBindViewHolder() returns early while it
     * is.
     */
    private View mView;
    /**
     * Holds the single large cell; emptied and refilled on each bind.
     */
    private FrameLayout mOneCell;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup root) {
        mView = inflater.inflate(R.layout.layout_dynamic_one_plus_four, null);
        mOneCell = (FrameLayout) mView.findViewById(R.id.oneCell);
        // Inflating with a null parent leaves the root without layout params, so they are created
        // here before the height is changed.
        if (mView.getLayoutParams() == null) {
            mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Height is 43/75 of the screen width, multiplied before dividing so integer division
        // drops only the final fraction; a 1080-pixel-wide screen gives 46440 / 75 = 619 pixels.
        mView.getLayoutParams().height = (LocalDisplay.SCREEN_WIDTH_PIXELS * 43) / 75;
        return mView;
    }

    @Override
    public void onBindViewHolder(int position, OnePlusFourItemBlock item) {
        if (mView == null) {
            return;
        }

        Context context = mView.getContext();
        // A new view is made for the large cell on every bind and replaces the old one, so cell
        // views are not reused between binds.
        BaseCellView cellView = CellViewFactory.create(context, item.getOneCell().getCellType());
        cellView.render(item.getOneCell());
        mOneCell.removeAllViews();
        mOneCell.addView((View) cellView);

        List<BaseItem> nCells = item.getNCells();
        // Unless there are exactly four cells, the grid is emptied so that nothing from the
        // previous bind stays beside the large cell above.
        if (null == nCells || nCells.size() != 4) {
            ((LinearLayout) mView.findViewById(R.id.multiCellTopContainer)).removeAllViews();
            ((LinearLayout) mView.findViewById(R.id.multiCellBottomContainer)).removeAllViews();
            return;
        }
        // Width 0 with weight 1 makes the two cells in a row share its width equally after the
        // 1-pixel divider; the same params object serves all four cells.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        LinearLayout topContainer = (LinearLayout) mView.findViewById(R.id.multiCellTopContainer);
        topContainer.removeAllViews();
        LinearLayout bottomContainer = (LinearLayout) mView.findViewById(R.id.multiCellBottomContainer);
        bottomContainer.removeAllViews();
        View divider1 = new View(context);
        divider1.setBackgroundColor(context.getResources().getColor(R.color.dynamic_line_bg));
        LinearLayout.LayoutParams dividerParams1 = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < 2; ++i) {
            int index = i;
            // A blank cell is the fallback for a null item, and render() is then called with that
            // null item.
            BaseCellView multiCellView = BlankCellView.create(context);
            BaseItem multiItem = nCells.get(index);
            if (multiItem != null) {
                multiCellView = CellViewFactory.create(context, multiItem.getCellType());
            }
            multiCellView.render(multiItem);
            topContainer.addView((View) multiCellView, params);
            // Only after the first cell, so each row reads cell, divider, cell.
            if (index == 0) {
                topContainer.addView(divider1, dividerParams1);
            }
        }

        View divider2 = new View(context);
        divider2.setBackgroundColor(context.getResources().getColor(R.color.dynamic_line_bg));
        // Items 2 and 3 fill the bottom row in the same way, with divider2 reusing the top row's
        // divider params.
        for (int i = 2; i < 4; ++i) {
            int index = i;
            BaseCellView multiCellView = BlankCellView.create(context);
            BaseItem multiItem = nCells.get(index);
            if (multiItem != null) {
                multiCellView = CellViewFactory.create(context, multiItem.getCellType());
            }
            multiCellView.render(multiItem);
            bottomContainer.addView((View) multiCellView, params);
            if (index == 2) {
                bottomContainer.addView(divider2, dividerParams1);
            }
        }
    }
}
