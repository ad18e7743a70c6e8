package com.taobao.android.trade.cart.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.taobao.trade.uikit.feature.features.PullToRefreshFeature;

/**
 * The cart's load-more footer: the trade kit's pull-to-refresh with the footer tip in the app's
 * small grey text.
 */
public class EtaoPullToRefreshFeature extends PullToRefreshFeature {

    public EtaoPullToRefreshFeature(Context context) {
        super(context);
    }

    @Override
    public void enablePullUpToRefresh(boolean enable) {
        super.enablePullUpToRefresh(enable);
        if (mRefreshController.mFooterViewManager != null) {
            TextView tip = (TextView) mRefreshController.mFooterViewManager.getView();
            tip.setTextColor(Color.parseColor("#999999"));
            tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }
}
