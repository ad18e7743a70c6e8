/*
 * createView builds a FrameLayout sized from the screen width, with the background image filling
 * it and a horizontal row of cells along its bottom, and keeps the three views in fields.
 * onBindViewHolder fills those fields from a BigImageItemBlock, so it has to run after createView.
 * The cells are rebuilt through CellViewFactory on every bind.
 */
package com.taobao.etao.dynamic.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.etao.common.holder.CommonBaseViewHolder;
import com.taobao.etao.dynamic.CellViewFactory;
import com.taobao.etao.dynamic.block.BigImageItemBlock;
import com.taobao.etao.dynamic.item.BaseItem;
import com.taobao.etao.dynamic.view.BaseCellView;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.List;

/**
 * Block of one large background image (a tap opens the block's src) with a row of up to four
 * cells along its bottom.
 */
public class BigImageViewHolder implements CommonBaseViewHolder<BigImageItemBlock>, View.OnClickListener {
    private FrameLayout mView;
    private EtaoDraweeView mBgImage;
    private LinearLayout mCellRow;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        Context context = inflater.getContext();
        mView = new FrameLayout(context);
        // Height is 43/75 of the screen width, multiplied before dividing; at 1080 px that is
        // 46440 / 75 = 619 px, since integer division drops the 0.2.
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LocalDisplay.SCREEN_WIDTH_PIXELS * 43 / 75));
        mBgImage = new EtaoDraweeView(context);
        mBgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mView.addView(mBgImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCellRow = new LinearLayout(context);
        mCellRow.setOrientation(LinearLayout.HORIZONTAL);
        // The row is a quarter of the screen width tall, so at 1080 px it is 270 px, and four
        // equal cells would each be 270 by 270.
        FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LocalDisplay.SCREEN_WIDTH_PIXELS / 4);
        rowParams.gravity = android.view.Gravity.BOTTOM;
        mView.addView(mCellRow, rowParams);
        return mView;
    }

    @Override
    public void onBindViewHolder(int position, BigImageItemBlock item) {
        if (!TextUtils.isEmpty(item.getBgImg())) {
            mBgImage.setVisibility(View.VISIBLE);
            mBgImage.setAnyImageUrl(item.getBgImg());
        } else {
            // The image is hidden but keeps its place, so a reused holder does not show the
            // previous block's picture.
            mBgImage.setVisibility(View.INVISIBLE);
        }
        mView.setTag(item.getSrc());
        mView.setOnClickListener(this);
        // Old cells are removed first so that rebinding a reused holder does not add to the cells
        // of an earlier block.
        mCellRow.removeAllViews();
        List<BaseItem> items = item.getItems();
        if (items == null) {
            return;
        }
        for (BaseItem cellItem : items) {
            // Each cell is cast to View when it is added below, so the factory has to return View
            // subclasses, as BlankCellView and ImageTextItemCellView are; with weight 1 each, n
            // cells share the width equally.
            BaseCellView cellView = CellViewFactory.create(mView.getContext(), cellItem.getCellType());
            // BaseCellView is used raw here, so the item is passed to render without checking that
            // it matches the cell view's item type.
            cellView.render(cellItem);
            mCellRow.addView((View) cellView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    @Override
    public void onClick(View v) {
        // Handles taps on the block itself; a cell that sets its own listener, as
        // ImageTextItemCellView does, takes the taps on its area and opens its own src instead.
        Object src = v.getTag();
        if (src instanceof String && !TextUtils.isEmpty((String) src)) {
            PageRouter.getInstance().gotoPage((String) src);
        }
    }
}
