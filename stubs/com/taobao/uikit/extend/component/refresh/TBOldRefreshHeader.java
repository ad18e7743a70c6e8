/* Stand-in for the UI kit's classic pull-to-refresh header (outside SDK): a refresh-head view over a
 * line of tip text. */
package com.taobao.uikit.extend.component.refresh;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.uikit.feature.features.internal.pullrefresh.RefreshHeadView;

public class TBOldRefreshHeader extends TBRefreshHeader {

    private final RefreshHeadView mRefreshView;
    private final TextView mTip;

    public TBOldRefreshHeader(Context context) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        mRefreshView = new RefreshHeadView(context);
        box.addView(mRefreshView, new LinearLayout.LayoutParams(size, size));
        mTip = new TextView(context);
        mTip.setTextColor(Color.GRAY);
        mTip.setTextSize(12);
        mTip.setText("下拉刷新");
        box.addView(mTip);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public View getRefreshView() {
        return mRefreshView;
    }

    @Override
    public void setRefreshTipColor(int color) {
        mTip.setTextColor(color);
    }
}
