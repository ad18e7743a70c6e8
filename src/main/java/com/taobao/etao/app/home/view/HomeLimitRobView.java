/*
 * A home-page card that shows one time-limited offer: a tip icon with text, a price, a fixed tag
 * image, a product image and a countdown. The constructors inflate the layout and look up the
 * child views once. After that, each notifyData call copies one HomeDoufuItem.Item into those
 * views. The card has no click handling of its own.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.item.HomeDoufuItem;
import com.taobao.etao.app.home.v7.HomeCountDownViewV7;
import com.taobao.sns.views.image.EtaoDraweeView;

public class HomeLimitRobView extends RelativeLayout {

    private View mTopView;
    private EtaoDraweeView mTipIcon;
    private TextView mTip;
    private HomeCountDownViewV7 mCountDownView;
    private EtaoDraweeView mTagImg;
    private TextView mPrice;
    private EtaoDraweeView mAuctionImg;

    public HomeLimitRobView(Context context) {
        this(context, null);
    }

    public HomeLimitRobView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        // With this as the root, inflate attaches the layout to this view and returns this, so
        // mTopView is the card itself and every findViewById below searches its subtree.
        mTopView = inflate(getContext(), R.layout.home_limit_rob_view, this);

        mTipIcon = (EtaoDraweeView) mTopView.findViewById(R.id.home_limit_rob_tip_icon);
        mTip = (TextView) mTopView.findViewById(R.id.home_limit_rob_tip);
        mCountDownView = (HomeCountDownViewV7) mTopView.findViewById(R.id.home_limit_rob_count_down_view);
        mTagImg = (EtaoDraweeView) mTopView.findViewById(R.id.home_limit_rob_tag_img);
        mPrice = (TextView) mTopView.findViewById(R.id.home_limit_rob_price);
        mAuctionImg = (EtaoDraweeView) mTopView.findViewById(R.id.home_limit_rob_auction_img);
    }

    public void notifyData(HomeDoufuItem.Item item) {
        // The tip icon loads its image from the item's title field, while the tip text shows
        // subTitle.
        mTipIcon.setAnyImageUrl(item.title);
        mTip.setText(item.subTitle);
        mPrice.setText(item.finalPrice);
        mTagImg.setAnyImageRes(R.drawable.home_limit_rob_tag);
        mAuctionImg.setAnyImageURI(Uri.parse(item.img));
        // The countdown child is handed the item's countDownItem, and that view does its own
        // formatting.
        mCountDownView.notifyData(item.countDownItem);
    }
}
