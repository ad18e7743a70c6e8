/*
 * Builds the ordinary buy and add-to-cart bar, which the holder uses for NORMAL, FINISH and any
 * state without its own branch. The constructor inflates the layout once, copies labels and
 * enabled flags from the view model, and wires each tap to post an event to the event center.
 * getBottomView returns that prebuilt view.
 */
package com.taobao.android.detail.kit.view.holder.bottombar.state;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.detail.kit.R;
import com.taobao.android.detail.kit.profile.PathTracker;
import com.taobao.android.detail.sdk.event.bottom.AddCartClickedEvent;
import com.taobao.android.detail.sdk.event.bottom.BuyNowClickedEvent;
import com.taobao.android.detail.sdk.vmodel.bottombar.BottomBarHotSpotViewModel;
import com.taobao.android.trade.event.EventCenterCluster;

/**
 * <p/>
 * 正常状态
 */
public class NormalState extends IBottomState{

    private View mNormalBottombar;

    private TextView tvBuy;
    private TextView tvCart;

    public NormalState(Context context, BottomBarHotSpotViewModel bottomBarViewModel) {
        super(context, bottomBarViewModel);
        String mItemId = bottomBarViewModel.itemId;
        String mShopId = bottomBarViewModel.shopId;
        // Inflated with no parent, so the root's layout params come from handleState when it adds
        // the view.
        mNormalBottombar = mInflater.inflate(R.layout.detail_bottombar_hotspot_normal, null);
        tvBuy = (TextView) mNormalBottombar.findViewById(R.id.buy);
        //立即购买
        tvBuy.setText(bottomBarViewModel.buyText);
        // The enabled flags come straight from the view model, and a disabled view ignores taps.
        tvBuy.setEnabled(bottomBarViewModel.buyEnable);
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventCenterCluster.post(mContext, new BuyNowClickedEvent());
            }
        });

        tvCart = (TextView) mNormalBottombar.findViewById(R.id.cart);
        tvCart.setText(bottomBarViewModel.cartText);
        tvCart.setEnabled(bottomBarViewModel.cartEnable);
        tvCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the tap before the add-to-cart event is posted.
                PathTracker.trackClickBottomBarAddToCartButton(mContext);
                AddCartClickedEvent event = new AddCartClickedEvent();
                EventCenterCluster.post(mContext, event);
            }
        });
    }

    @Override
    public View getBottomView() {
        return mNormalBottombar;
    }
}
