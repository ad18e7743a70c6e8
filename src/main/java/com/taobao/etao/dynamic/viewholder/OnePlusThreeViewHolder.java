/*
 * Builds and binds a block of one large cell plus three smaller cells from an
 * OnePlusThreeItemBlock. createView() inflates the layout and sets its height from the screen
 * width, and onBindViewHolder() rebuilds the content on each bind with new cell views made by
 * CellViewFactory. In multiCellContainer the first small cell is followed by a divider and a
 * horizontal row holding the other two, split by a 1-pixel divider of its own.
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
import com.taobao.etao.dynamic.block.OnePlusThreeItemBlock;
import com.taobao.etao.dynamic.item.BaseItem;
import com.taobao.etao.dynamic.view.BaseCellView;
import com.taobao.etao.dynamic.view.BlankCellView;
import com.taobao.sns.utils.LocalDisplay;

import java.util.List;

public class OnePlusThreeViewHolder implements CommonBaseViewHolder<OnePlusThreeItemBlock> {

    /**
     * Root view set by createView(); onBindViewHolder() does nothing while it is null.
     */
    private View mView;
    private FrameLayout mOneCell;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup root) {
        mView = inflater.inflate(R.layout.layout_dyanmic_one_plus_three, null);
        mOneCell = (FrameLayout) mView.findViewById(R.id.oneCell);
        // A root inflated with a null parent has no layout params, so defaults are made before the
        // height is set.
        if (mView.getLayoutParams() == null) {
            mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Height is 43/75 of the screen width, multiplied first; a 720-pixel-wide screen gives
        // 30960 / 75 = 412 pixels after integer division.
        mView.getLayoutParams().height = (LocalDisplay.SCREEN_WIDTH_PIXELS * 43) / 75;
        return mView;
    }

    @Override
    public void onBindViewHolder(int position, OnePlusThreeItemBlock item) {
        if (mView == null) {
            return;
        }
        Context context = mView.getContext();
        // The large cell gets a fresh view on every bind, which replaces whatever mOneCell held.
        BaseCellView cellView = CellViewFactory.create(context, item.getOneCell().getCellType());
        cellView.render(item.getOneCell());
        mOneCell.removeAllViews();
        mOneCell.addView((View) cellView);

        List<BaseItem> nCells = item.getNCells();
        // Any count but three leaves the column empty, while the large
        // cell is already updated.
        if (null == nCells || nCells.size() != 3) {
            ((LinearLayout) mView.findViewById(R.id.multiCellContainer)).removeAllViews();
            return;
        }
        LinearLayout multiCellContainer = (LinearLayout) mView.findViewById(R.id.multiCellContainer);
        multiCellContainer.removeAllViews();
        BaseItem multiItem;
        BaseCellView multiCellView;

        multiItem = nCells.get(0);
        // Height 0 with weight 1, given to the first cell and later to the row, splits the
        // container's height equally between them after the 1-pixel divider; a 201-pixel container
        // gives each 100 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        // A blank cell stands in for a null item, and render() is still called with that null
        // item.
        multiCellView = BlankCellView.create(context);
        if (multiItem != null) {
            multiCellView = CellViewFactory.create(context, multiItem.getCellType());
        }
        multiCellView.render(multiItem);
        multiCellContainer.addView((View) multiCellView, params);
        //分隔线
        View divider = new View(context);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        divider.setBackgroundColor(context.getResources().getColor(R.color.dynamic_line_bg));
        multiCellContainer.addView(divider, dividerParams);
        //横向
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        // The row is a new LinearLayout on every bind and is dropped on the next bind by
        // removeAllViews() above.
        LinearLayout demiLayout = new LinearLayout(context);
        demiLayout.setOrientation(LinearLayout.HORIZONTAL);
        multiCellContainer.addView(demiLayout, params);

        // Inside the row the cells split the width instead, with width 0 and weight 1 in one
        // params object shared by both.
        params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        multiItem = nCells.get(1);
        multiCellView = BlankCellView.create(context);
        if (multiItem != null) {
            multiCellView = CellViewFactory.create(context, multiItem.getCellType());
        }
        multiCellView.render(multiItem);
        demiLayout.addView((View) multiCellView, params);
        //分隔线
        divider = new View(context);
        // This one is 1 pixel wide and full height, so it separates the two cells side by side.
        dividerParams = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        divider.setBackgroundColor(context.getResources().getColor(R.color.dynamic_line_bg));
        demiLayout.addView(divider, dividerParams);

        // The third item follows the same blank fallback and goes after the vertical divider, so
        // the row reads cell, divider, cell.
        multiItem = nCells.get(2);
        multiCellView = BlankCellView.create(context);
        if (multiItem != null) {
            multiCellView = CellViewFactory.create(context, multiItem.getCellType());
        }
        multiCellView.render(multiItem);
        demiLayout.addView((View) multiCellView, params);
    }

}
