/*
 * Shows the item's price block and places coupon and rebate sub-modules inside it. The constructor
 * finds the final and struck-through price views, shows the listed price as final and, when the
 * given view is a ViewGroup, creates both sub-modules in it. The coupon module gets its two
 * callbacks before setAuction, because setAuction immediately reports the default plan's rebate
 * and final price back through them.
 */
package com.cyrarex.mobile.auction.module;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.mobile.auction.data.AuctionDO;
import com.cyrarex.mobile.common.util.PriceUtil;
import com.taobao.etao.R;

/**
 * 返利优惠券module
 *
 *
 */
public class AuctionDiscountModule {

    private View basicInfoView;

    private TextView finalPriceView;

    private TextView currentPrice;

    private AuctionDO auction;

    private Activity mActivity;

    private AuctionRebateModule rebateModule;

    private AuctionQuanModule quanModule;

    /**
     * All three arguments are stored before init runs, because every step of init reads them.
     */
    public AuctionDiscountModule(Activity activity, AuctionDO auction, View basicInfoView) {
        this.mActivity = activity;
        this.auction = auction;
        this.basicInfoView = basicInfoView;
        init();
    }

    private void init() {
        setupViews();
        showPrice();
        // The sub-modules are only built when the info view can hold children; otherwise
        // rebateModule and quanModule stay null.
        if (basicInfoView instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) basicInfoView;
            rebateModule = new AuctionRebateModule(mActivity, parent);
            quanModule = new AuctionQuanModule(mActivity, parent);
            // Both callbacks must be set before setAuction, which calls them right away with the
            // default plan.
            quanModule.setFinalPriceCallBack(finalPriceCallBack);
            quanModule.setRebateCallBack(rebateCallBack);
            quanModule.setAuction(auction);
        }
    }

    private void setupViews() {
        finalPriceView = (TextView) basicInfoView.findViewById(R.id.final_price);
        currentPrice = (TextView) basicInfoView.findViewById(R.id.current_price);
        // The strike-through flag is set once here. The text of this view changes only through the
        // final price callback.
        currentPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        currentPrice.getPaint().setAntiAlias(true);
    }

    private void showPrice() {
        if (auction != null) {
            finalPriceView.setText("￥"
                    + PriceUtil.getInstance().getDisplayPrice(auction.getPrice()));
        }
    }

    /**
     * Forwards rebate updates to the rebate module. The null check covers the case where init did
     * not create one.
     */
    private AuctionQuanModule.RebateCallBack rebateCallBack = new AuctionQuanModule.RebateCallBack() {
        @Override
        public void showRebate(int rebate, boolean isNocps) {
            if (rebateModule != null) {
                rebateModule.showRebate(rebate, isNocps);
            }
        }
    };

    private AuctionQuanModule.FinalPriceCallBack finalPriceCallBack = new AuctionQuanModule.FinalPriceCallBack() {

        @Override
        public void showFinalPrice(double finalPrice) {
            // Only a lower final price changes the display. Price 100 with final 85 shows ￥85 as
            // final and a struck-through ￥100. An equal or higher value shows the listed price
            // as final with no struck-through price.
            if (finalPrice < auction.getPrice()) {
                finalPriceView
                        .setText("￥" + PriceUtil.getInstance().getDisplayPrice(finalPrice) + "");
                currentPrice.setText("￥"
                        + PriceUtil.getInstance().getDisplayPrice(auction.getPrice()));
            } else {
                showPrice();
                currentPrice.setText("");
            }
        }
    };

    /**
     * Returns null when basicInfoView was not a ViewGroup.
     */
    public AuctionQuanModule getQuanModule() {
        return quanModule;
    }

}
