/*
 * Lays out a coupon list as rows of up to three coupons, showing only the first row until the
 * bottom bar is tapped. Binding rebuilds the rows and collapses them; each tap flips isOpened,
 * shows or hides every row after the first, and swaps the toggle image. mLineViewList keeps the
 * rows in order for both steps.
 */
package com.taobao.etao.common.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.etao.R;
import com.taobao.etao.common.item.CommonCouponItem;
import com.taobao.etao.common.item.CommonCouponListItem;
import com.taobao.etao.common.view.CommonCouponSingleLineView;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CommonCouponViewHolder implements View.OnClickListener, CommonBaseViewHolder<CommonCouponListItem> {
    private View mTopView;
    private View mBottom;
    private EtaoDraweeView mImg;
    private LinearLayout mContainer;
    private boolean isOpened = false;
    private CommonCouponListItem mItem;
    private List<CommonCouponSingleLineView> mLineViewList = new ArrayList<>();
    private int mMargin;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        mTopView = inflater.inflate(R.layout.ig, viewGroup, false);

        mContainer = mTopView.findViewById(R.id.rv);
        mBottom = mTopView.findViewById(R.id.ru);
        mImg = mTopView.findViewById(R.id.rw);
        mImg.setAnyImageRes(R.drawable.adk);
        // The click target is the bottom bar, set once here rather than on each bind.
        mBottom.setOnClickListener(this);

        mMargin = LocalDisplay.dp2px(10.0f);
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int pos, CommonCouponListItem data) {
        // Rebinding the same item object keeps the existing rows and the user's expanded or
        // collapsed state.
        if (mItem == data) {
            return;
        }

        // A new item always starts collapsed with the collapsed image, and the old rows are
        // dropped.
        isOpened = false;
        mImg.setAnyImageRes(R.drawable.adk);
        mLineViewList.clear();

        mContainer.removeAllViews();

        // each line shows up to three coupons
        List<CommonCouponItem> couponList = data.couponList;
        // Each row gets the whole list plus its start index; e.g. 7 coupons give rows starting at
        // 0, 3 and 6. An empty list adds no rows.
        for (int i = 0; i < couponList.size(); i += 3) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            CommonCouponSingleLineView childView = new CommonCouponSingleLineView(mTopView.getContext());
            mLineViewList.add(childView);

            childView.notifyData(data.couponList, i);

            // Only rows after the first get the 10dp top gap.
            if (i != 0) {
                layoutParams.setMargins(0, mMargin, 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }

            mContainer.addView(childView, layoutParams);
        }

        // With zero or one row there is nothing to expand, so the toggle image is hidden.
        if (mLineViewList.size() <= 1) {
            mImg.setVisibility(View.GONE);
        } else {
            for (int i = 1; i < mLineViewList.size(); i++) {
                mLineViewList.get(i).setVisibility(View.GONE);
            }
            mImg.setVisibility(View.VISIBLE);
        }

        mItem = data;
    }

    @Override
    public void onClick(View view) {
        isOpened = !isOpened;
        for (int i = 1; i < mLineViewList.size(); i++) {
            mLineViewList.get(i).setVisibility(isOpened ? View.VISIBLE : View.GONE);
        }

        if (isOpened) {
            mImg.setAnyImageRes(R.drawable.adl);
        } else {
            mImg.setAnyImageRes(R.drawable.adk);
        }
    }
}
