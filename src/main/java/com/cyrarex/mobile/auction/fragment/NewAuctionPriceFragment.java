/*
 * Shows the item's price block, which stays hidden until displayInfo finds an auction in mResult.
 * It then fills the discount-type tag and the same-style count link, and writes the listed price
 * into the final-price view. Next it builds a rebate module and a coupon module on the same root
 * view. The coupon module reports back through two callbacks: one forwards rebates to the rebate
 * module, and the other can replace the final price with a lower one and show the listed price
 * struck through. setupViews runs in onViewCreated and fills every view field, so it must run
 * before displayInfo.
 */
package com.cyrarex.mobile.auction.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.mobile.auction.data.AuctionDO;
import com.cyrarex.mobile.auction.module.AuctionQuanModule;
import com.cyrarex.mobile.auction.module.AuctionRebateModule;
import com.cyrarex.mobile.auction.view.DetailScrollView;
import com.cyrarex.mobile.common.util.PriceUtil;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

public class NewAuctionPriceFragment extends NewAuctionBusinessFragment {

    /**
     * Set in displayInfo and read later by the final-price callback to compare against the listed
     * price.
     */
    private AuctionDO auction;
    private TextView zkType;
    private TextView sameStyle;
    private TextView currentPrice;
    private TextView finalPriceView;
    private View zkTypeTag;
    private AuctionQuanModule quanModule;
    private AuctionRebateModule rebateModule;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent and hidden, so nothing shows unless displayInfo finds an
        // auction.
        mView = inflater.inflate(R.layout.new_auction_price, null);
        mView.setVisibility(View.GONE);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupViews();
    }

    @Override
    protected void displayInfo() {
        // With no result or no auction the block stays GONE.
        if (mResult != null) {
            auction = mResult.getAuction();
            if (auction != null) {
                mView.setVisibility(View.VISIBLE);

                String zkTypeNameStr = auction.getZkType();
                // The tag is only ever made visible here; an empty type leaves it at its layout
                // visibility.
                if (!TextUtils.isEmpty(zkTypeNameStr)) {
                    zkType.setText(zkTypeNameStr);
                    zkTypeTag.setVisibility(View.VISIBLE);
                }

                int totalCount = mResult.getTotal();
                // A total of zero or less hides the link; a total of 5 gives the label "同款5件".
                if (totalCount > 0) {
                    sameStyle.setVisibility(View.VISIBLE);
                    sameStyle.setText("同款"+totalCount+"件");
                } else {
                    sameStyle.setVisibility(View.GONE);
                }

                showDiscountInfo();
            }
        }
    }

    // 显示价格及优惠信息
    private void showDiscountInfo() {
        // 显示商品价格
        showPrice();
        // The listed price is shown first, so it stays on screen if the coupon module never
        // reports a final price.
        ViewGroup parentView = (ViewGroup) mView;
        // 初始化返利信息
        rebateModule = new AuctionRebateModule(mActivity,parentView);
        // Each call creates new modules on the same parent view.
        quanModule = new AuctionQuanModule(mActivity,parentView);
        // Both callbacks are registered before setAuction, so a callback fired from inside
        // setAuction already reaches this fragment.
        quanModule.setFinalPriceCallBack(finalPriceCallBack);
        quanModule.setRebateCallBack(rebateCallBack);
        quanModule.setAuction(auction);
    }

    private AuctionQuanModule.RebateCallBack rebateCallBack = new AuctionQuanModule.RebateCallBack() {

        @Override
        public void showRebate(int rebate,boolean isNocps) {
            // Null until showDiscountInfo has created the rebate module.
            if (rebateModule!=null) {
                rebateModule.showRebate(rebate,isNocps);
            }
        }
    };

    private AuctionQuanModule.FinalPriceCallBack finalPriceCallBack = new AuctionQuanModule.FinalPriceCallBack() {

        @Override
        public void showFinalPrice(double price) {
            // A price of zero or less is ignored and the listed price stays. With a listed price
            // of 99 and a final price of 79, the final view shows ￥ plus PriceUtil's form of 79,
            // and currentPrice shows that of 99. If the two are equal, currentPrice is left
            // untouched.
            if (price > 0) {
                finalPriceView.setText("￥" + PriceUtil.getInstance().getDisplayPrice(price));
                if(price < auction.getPrice()){
                    currentPrice.setText("￥" + PriceUtil.getInstance().getDisplayPrice(auction.getPrice()));
                }
            }
        }
    };

    private void setupViews() {
        zkTypeTag = mView.findViewById(R.id.zk_type_tag);
        zkType = (TextView)mView.findViewById(R.id.zk_type);
        sameStyle = (TextView)mView.findViewById(R.id.same_style);
        finalPriceView = (TextView) mView.findViewById(R.id.final_price);
        currentPrice = (TextView)mView.findViewById(R.id.current_price);
        // setFlags replaces every paint flag with strike-through alone, so anti-aliasing has to be
        // switched back on afterwards.
        currentPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // 抗锯齿
        currentPrice.getPaint().setAntiAlias(true);

        sameStyle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TBS.Adv.ctrlClicked(CT.Button, "CompareFast");
                // The click does nothing if the scroll view, the tab fragment tagged
                // "auction_tab_fragment" or its TabHost is missing; the TabHost is null until that
                // fragment's displayInfo has run.
                final DetailScrollView mScrollView = (DetailScrollView) getActivity().findViewById(
                        R.id.auction_scroll_view);

                if (mScrollView != null) {
                    NewAuctionTabFragment tabFragment = (NewAuctionTabFragment) getActivity()
                            .getSupportFragmentManager().findFragmentByTag(
                                    "auction_tab_fragment");
                    if (tabFragment != null) {
                        if (tabFragment.getTabHost() != null) {

                            // The scroll is posted to run on a later pass of the UI thread, while
                            // the switch to the third tab happens at once.
                            mScrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mScrollView.fullScroll(View.FOCUS_DOWN);
                                }
                            });
                            tabFragment.changeTab(2);
                        }
                    }
                }
            }
        });
    }

    // 显示商品价格
    private void showPrice() {
        if (auction != null) {
            double price = auction.getPrice();
            // With a price of zero or less the view keeps its layout text.
            if (price > 0) {
                finalPriceView.setText("￥" + PriceUtil.getInstance().getDisplayPrice(price));
            }
        }
    }
    
    /**
     * Returns null until displayInfo has found an auction.
     */
    public AuctionQuanModule getQuanModule() {
        return quanModule;
    }

}
