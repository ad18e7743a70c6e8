/*
 * Lays out one row of coupons in a LinearLayout container inflated from a layout resource, taking
 * up to three items from a list starting at a given offset. Each item gets a new CommonCouponView,
 * filled through its notifyData.
 */
package com.taobao.etao.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taobao.etao.R;
import com.taobao.etao.common.item.CommonCouponItem;
import com.taobao.sns.utils.LocalDisplay;

import java.util.List;

public class CommonCouponSingleLineView extends RelativeLayout {

    private View mTopView;
    private LinearLayout mContainer;
    /**
     * Maximum number of coupons placed in one row.
     */
    public static final int COL_SIZE = 3;

    public CommonCouponSingleLineView(Context context) {
        this(context, null);
    }

    public CommonCouponSingleLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        mTopView = inflate(getContext(), 2131493243, this);
        mContainer = (LinearLayout) mTopView.findViewById(R.id.s0);
    }

    /**
     * Appends views without removing the container's existing children, and offset must be
     * non-negative. With size 5 and offset 3, items 3 and 4 are added and the loop stops at the
     * end of the list.
     */
    public void notifyData (List<CommonCouponItem> items, int offset) {
        if (items == null)
            return;

        int padding = LocalDisplay.dp2px(10);
        int size = items.size();
        int count = 0;
        // at most COL_SIZE coupons per line, starting at offset
        for (int i = offset; i < size && count < COL_SIZE; ++i) {
            CommonCouponItem item = items.get(i);
            CommonCouponView view = new CommonCouponView(getContext());
            LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.notifyData(item);
            // Only the first coupon in the row has no left margin; each later one sits 10dp from
            // the previous one.
            if (count == 0) {
                paramsLayout.setMargins(0, 0, 0, 0);
            }
            else {
                paramsLayout.setMargins(padding, 0, 0, 0);
            }
            mContainer.addView(view, paramsLayout);
            ++count;
        }
    }

}
