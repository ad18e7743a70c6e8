/*
 * Card view for one commodity item: the constructor inflates a fixed layout into itself and caches
 * its child views, and notifyData later copies an item's coupon text, image, price, rebate text
 * and HTML-formatted estimated price into them. notifyData can be called again to rebind the same
 * view to another item.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.etao.common.item.HomeItemCommodityItem;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

public class HomeAuctionTextSmallerView extends LinearLayout {


    private View mTopView;
    private EtaoDraweeView mImg;
    private TextView           mPrice;
    private TextView           mRebateInfo;
    private TextView           mEstBuyPrice;
    private TextView mCouponItem;

    public HomeAuctionTextSmallerView(Context context) {
        this(context, null);
    }

    public HomeAuctionTextSmallerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        // View.inflate with this as the root attaches the layout's children to this view and
        // returns that root, so mTopView is this view itself.
        mTopView = this.inflate(getContext(), R.layout.home_auction_smaller_layout, this);
        mCouponItem = (TextView) mTopView.findViewById(R.id.item_coupon);
        mImg = (EtaoDraweeView) mTopView.findViewById(R.id.home_auction_img);
        mImg.setRoundedCorners(LocalDisplay.dp2px(4));
        mPrice = (TextView) mTopView.findViewById(R.id.home_auction_price);

        // setFlags replaces the paint's whole flag set, so anti-aliasing is listed again next to
        // strike-through, which draws the price text crossed out.
        mPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        mRebateInfo = (TextView) mTopView.findViewById(R.id.home_auction_sale_title);

        mEstBuyPrice = (TextView) mTopView.findViewById(R.id.est_buy_price);
    }


    public void notifyData(HomeItemCommodityItem item) {

        // A null or empty coupon string hides the coupon label with GONE, so it takes no space.
        if(!TextUtils.isEmpty(item.couponInfo)){
            mCouponItem.setText(item.couponInfo);
            mCouponItem.setVisibility(VISIBLE);
        }else{
            mCouponItem.setVisibility(GONE);
        }
        mImg.setAnyImageURI(Uri.parse(item.itemImg));
        mPrice.setText(item.price);

        mRebateInfo.setText(item.rebateInfo);
        mEstBuyPrice.setText(Html.fromHtml(item.estBuyPrice));
    }
}
