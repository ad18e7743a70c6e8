/*
 * Shows a set of limited-time deals as one large card plus a row of chooser views, one per deal.
 * onBindViewHolder looks up the card views, rebuilds the chooser row, picks the selected index
 * into mCurSel and fills the card through showData. Tapping a chooser swaps the card content and
 * the highlight. Tapping the card opens the selected deal's link unless that deal is sold out.
 * mItems, mChooseViews and mCurSel are shared by both listeners and must line up index for index;
 * createView only inflates, so views are looked up on every bind.
 */
package com.taobao.etao.app.home.holder;

import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.item.HomeLimitActivityItem;
import com.taobao.etao.app.home.item.HomeLimitActivityItem.LimitActivityItem;
import com.taobao.etao.app.home.view.HomeLimitActivityChooseView;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.EtaoDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HomeLimitActivityViewHolder implements HomeBaseViewHolder<HomeLimitActivityItem> {

    private LinearLayout mTopView;
    private EtaoDraweeView mCubeImageView;
    private ImageView mSoldOut;
    private TextView mTitleView;
    private TextView mRebatePrice;
    private TextView mSourcePrice;
    private View mSpView;
    private TextView mDisplayRebate;
    private TextView mSaleTitle;
    private View mLeftView;
    private View mRightView;

    private List<LimitActivityItem> mItems;
    private List<HomeLimitActivityChooseView> mChooseViews;

    /**
     * Index, into both mItems and mChooseViews, of the deal shown on the card. It survives rebinds
     * and is reset to 0 when it falls outside a new list.
     */
    private int mCurSel = 0;

    private View.OnClickListener mJumpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores card taps made before any bind with data. The sold-out check stops a tap on
            // a sold-out deal from navigating.
            if (mItems == null || mItems.size() == 0) {
                return;
            }
            LimitActivityItem item = mItems.get(mCurSel);
            if (item.isSoldOut) {
                return;
            }
            PageRouter.getInstance().gotoPage(item.src);
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        mTopView = (LinearLayout) inflater.inflate(R.layout.home_limit_activity_layout, viewGroup, false);
        return mTopView;
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer index set on each chooser during bind. Comparing it with the
            // int mCurSel unboxes it, so equal indexes compare by value.
            Integer cur = (Integer) v.getTag();
            if (mCurSel == cur) {
                return;
            }
            LimitActivityItem item = mItems.get(cur);
            showData(item);
            // Each chooser is re-notified, with selected true only at cur, and mCurSel is updated
            // after the loop. The loop reads mItems by the same index, relying on both lists
            // having the same size from bind.
            if (mChooseViews != null) {
                int size = mChooseViews.size();
                for (int i = 0; i < size; i++) {
                    HomeLimitActivityChooseView view = mChooseViews.get(i);
                    LimitActivityItem tempItem = mItems.get(i);
                    view.notifyData(tempItem, i == cur);
                }
                mCurSel = cur;
            }

        }
    };

    @Override
    public void onBindViewHolder(int position, HomeLimitActivityItem limitActivity) {
        mItems = limitActivity.mActivityItems;
        // Binding does nothing when createView has not run or the deal list is null or empty, and
        // earlier content stays in place.
        if (mTopView != null && mItems != null && mItems.size() != 0) {
            LinearLayout rightLayout = (LinearLayout) mTopView.findViewById(R.id.home_limit_activity_right_layout);
            // Clearing the row first keeps choosers from piling up across rebinds, since a fresh
            // chooser is added for each deal.
            rightLayout.removeAllViews();

            mCubeImageView = (EtaoDraweeView) mTopView.findViewById(R.id.home_limit_activity_img);
            mSoldOut = (ImageView) mTopView.findViewById(R.id.home_limit_activity_sold_out);
            mTitleView = (TextView) mTopView.findViewById(R.id.home_limit_activity_title);
            mRebatePrice = (TextView) mTopView.findViewById(R.id.home_limit_activity_rebate_price);
            mSourcePrice = (TextView) mTopView.findViewById(R.id.home_limit_activity_source_price);
            mSpView = mTopView.findViewById(R.id.home_limit_activity_sp_line);
            mDisplayRebate = (TextView) mTopView.findViewById(R.id.home_limit_activity_display_rebate);
            mLeftView = mTopView.findViewById(R.id.home_limit_activity_left_view);
            mRightView = mTopView.findViewById(R.id.home_limit_activity_right_view);
            mSaleTitle = (TextView) mTopView.findViewById(R.id.home_limit_activity_sale_title);


            mChooseViews = new ArrayList<HomeLimitActivityChooseView>();

            // Every chooser after the first gets a 15 dp left margin, giving a 15 dp gap between
            // neighbours and none before the first.
            int leftMargin = LocalDisplay.dp2px(15);
            for (int i = 0; i < mItems.size(); i++) {
                HomeLimitActivityChooseView view = new HomeLimitActivityChooseView(rightLayout.getContext());
                view.setTag(i);
                mChooseViews.add(view);

                LimitActivityItem item = mItems.get(i);
                view.notifyData(item, false);
                // The last item with isShow set becomes the selection. If none has it, mCurSel
                // keeps its previous value while still in range, else 0 (0 on first bind).
                if (item.isShow) {
                    mCurSel = i;
                }
                view.setOnClickListener(mListener);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    params.setMargins(leftMargin,0,0,0);
                }
                rightLayout.addView(view, params);
            }

            if (mCurSel >= mItems.size()) {
                mCurSel = 0;
            }
            // The loop drew every chooser unselected, so the chosen one is re-notified with true.
            // Example: with 3 deals, a previous mCurSel of 4 and no deal flagged isShow, mCurSel
            // is reset to 0 and chooser 0 is highlighted.
            mChooseViews.get(mCurSel).notifyData(mItems.get(mCurSel), true);

            showData(mItems.get(mCurSel));
            mTopView.setOnClickListener(mJumpListener);
        }
    }

    /**
     * Writes one deal into the card. The two progress views split a weight of 100 by item.percent:
     * percent 30 gives the left view weight 30 and the right view 70. The end values 100 and 0
     * switch to their own backgrounds.
     */
    private void showData(LimitActivityItem item) {
        Uri uri = Uri.parse(item.img);
        mCubeImageView.setAnyImageURI(uri);
        mTitleView.setText(item.title);
        mRebatePrice.setText(item.rebatePrice);
        // rebatePrice is read with length(), so it must not be null. For example, "19.9" (4 chars)
        // keeps the original price, while "199.9" (5 chars) blanks it.
        if (item.rebatePrice.length() <= 4) {//控制长度，如果过长，就不显示原价以提示美观
            mSourcePrice.setText(item.sourcePrice);
        } else {
            mSourcePrice.setText("");
        }
        // setFlags replaces all of the paint's flags with strike-through and anti-alias only,
        // rather than adding to the flags already set.
        mSourcePrice.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

        mDisplayRebate.setText(item.displayRebate);
        mSaleTitle.setText(item.saleTitle);

        // With no rebate text the separator becomes INVISIBLE, which keeps its space so the line
        // does not shift.
        if (TextUtils.isEmpty(item.displayRebate)) {
            mSpView.setVisibility(View.INVISIBLE);
        } else {
            mSpView.setVisibility(View.VISIBLE);
        }


        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLeftView.getLayoutParams();
        params.weight = item.percent;
        mLeftView.setLayoutParams(params);

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) mRightView.getLayoutParams();
        params1.weight = (100 - item.percent);
        mRightView.setLayoutParams(params1);



        if (item.percent == 100) {
            mLeftView.setBackgroundResource(R.drawable.home_limit_activity_left_hundred_bg);
        } else {
            mLeftView.setBackgroundResource(R.drawable.home_limit_activity_left_bg);
        }
        if (item.percent == 0) {
            mRightView.setBackgroundResource(R.drawable.home_limit_activity_right_zero_bg);
        } else {
            mRightView.setBackgroundResource(R.drawable.home_limit_activity_right_bg);
        }

        if (item.isSoldOut) {
            mSoldOut.setVisibility(View.VISIBLE);
        } else
            mSoldOut.setVisibility(View.INVISIBLE);

    }
}
