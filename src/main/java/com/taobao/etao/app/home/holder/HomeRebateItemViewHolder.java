/*
 * Builds and fills one rebate product cell for the home list. createView inflates the layout once
 * and keeps its child views in fields. onBindViewHolder then rewrites each of them from a
 * HomeRebateItem every time an item is shown in the cell. Because the cell is reused, each
 * optional part is set both when present and when absent, so no value from an earlier item stays
 * visible. The bound item rides on the root view's tag, and onClick reads it back from there.
 */
package com.taobao.etao.app.home.holder;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.item.HomeRebateItem;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.views.image.EtaoDraweeView;

/**
 * Grid cell of a rebate product on the home saving list: picture (with the sold-out cover and the
 * flag), title, rebate price, struck-out original price, sales and rebate rate. A tap opens the
 * product's link.
 */
public class HomeRebateItemViewHolder implements HomeBaseViewHolder<HomeRebateItem>, View.OnClickListener {
    /**
     * Root of the inflated cell; it carries the current item as its tag and receives the click
     * listener.
     */
    private View mTopView;
    private EtaoDraweeView mRebateImg;
    private EtaoDraweeView mSoldOutImg;
    private EtaoDraweeView mFlag;
    private TextView mTitle;
    private TextView mCurPrice;
    private TextView mDisplayRebate;
    private TextView mOriPrice;
    private TextView mDisplaySales;

    /**
     * Must run before onBindViewHolder, which uses the views found here without null checks.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        mTopView = inflater.inflate(R.layout.ix, parent, false);
        mRebateImg = (EtaoDraweeView) mTopView.findViewById(R.id.t5);
        mSoldOutImg = (EtaoDraweeView) mTopView.findViewById(R.id.t7);
        mFlag = (EtaoDraweeView) mTopView.findViewById(R.id.t3);
        mTitle = (TextView) mTopView.findViewById(R.id.t8);
        mCurPrice = (TextView) mTopView.findViewById(R.id.t0);
        mDisplayRebate = (TextView) mTopView.findViewById(R.id.t2);
        mOriPrice = (TextView) mTopView.findViewById(R.id.t6);
        mDisplaySales = (TextView) mTopView.findViewById(R.id.t1);
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int position, HomeRebateItem item) {
        mTitle.setText(item.title);
        mRebateImg.setAnyImageUrl(item.img);
        if (item.isSoldOut) {
            mSoldOutImg.setVisibility(View.VISIBLE);
            mSoldOutImg.setImageResource(R.drawable.adp);
        } else {
            mSoldOutImg.setVisibility(View.INVISIBLE);
        }
        // The flag needs both a URL and a positive width, and the item's width is used as pixels
        // for the view; GONE frees the flag's space when either is missing.
        if (!TextUtils.isEmpty(item.flagUrl) && item.flagWidth > 0) {
            mFlag.setVisibility(View.VISIBLE);
            mFlag.setAnyImageUrl(item.flagUrl);
            mFlag.getLayoutParams().width = item.flagWidth;
        } else {
            mFlag.setVisibility(View.GONE);
        }
        mCurPrice.setText(item.currentPrice);
        // INVISIBLE rather than GONE keeps the rebate line's space, so the cell's layout does not
        // shift between items with and without one.
        if (TextUtils.isEmpty(item.displayRebate)) {
            mDisplayRebate.setVisibility(View.INVISIBLE);
        } else {
            mDisplayRebate.setVisibility(View.VISIBLE);
            mDisplayRebate.setText(item.displayRebate);
        }
        mOriPrice.setText(item.originPrice);
        // The flags are set outright on every bind, so the original price is always drawn struck
        // out and anti-aliased.
        mOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mDisplaySales.setText(item.displaySales);
        mTopView.setTag(item);
        mTopView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Taps do nothing when the tag holds no HomeRebateItem or the item has no link.
        if (tag instanceof HomeRebateItem && !TextUtils.isEmpty(((HomeRebateItem) tag).src)) {
            PageRouter.getInstance().gotoPage(((HomeRebateItem) tag).src);
        }
    }
}
