/*
 * Renders the item's price history: a trend text, a curve view built from the history string and
 * the current price, and labels for the lowest and average prices. onViewCreated caches the views,
 * and displayInfo fills them after setData.
 */
package com.cyrarex.mobile.auction.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.auction.data.AuctionDO;
import com.cyrarex.mobile.auction.data.PriceHistoryDO;
import com.cyrarex.mobile.auction.data.PricePointDO;
import com.cyrarex.mobile.common.util.PriceUtil;
import com.taobao.etao.R;
import com.taobao.etao.mainsub.PriceCurvesView;
import com.taobao.tao.TaoApplication;

public class NewAuctionCurvesFragment extends NewAuctionBusinessFragment {

    private TextView priceTrend;
    private TextView lowestPrice;
    private TextView averagePrice;
    private LinearLayout priceCurvesArea;
    private View seperator;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.new_auction_curves, null);
        mView.setVisibility(View.GONE);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        priceTrend = (TextView) mView.findViewById(R.id.price_trend);
        lowestPrice = (TextView) mView.findViewById(R.id.lowest_price);
        averagePrice = (TextView) mView.findViewById(R.id.average_price);
        priceCurvesArea = (LinearLayout) mView.findViewById(R.id.price_curves_area);
        seperator = mView.findViewById(R.id.seperator);
    }

    @Override
    protected void displayInfo() {
        if (mResult != null) {
            AuctionDO auction = mResult.getAuction();
            if (auction != null) {
                mView.setVisibility(View.VISIBLE);
                PriceHistoryDO priceHistory = auction.getPriceHistory();
                // The trend text is set on every call; the curve and the price labels are set only
                // on the first call with a non-empty history string.
                priceTrend.setText(priceHistory.getPriceTrend());
                String priceStr = priceHistory.getPriceHistoryStr();
                // Checking that the area has no children stops a repeated setData from stacking a
                // second curve.
                if (!TextUtils.isEmpty(priceStr) && priceCurvesArea.getChildCount()==0) {
                    PriceCurvesView priceCurves = new PriceCurvesView(TaoApplication.context,
                            priceStr, String.valueOf(auction.getPrice()));
                    priceCurvesArea.addView(priceCurves);
                    mView.setVisibility(View.VISIBLE);
                    PricePointDO lowestPricePoint = priceHistory.getLowestPrice();
                    // The price is formatted through PriceUtil before the label prefix is added.
                    lowestPrice.setText("最低:￥"+PriceUtil.getInstance().getDisplayPrice(lowestPricePoint.getPrice()));
                    // A zero or negative average is not shown: the label keeps its layout text and
                    // the separator between the two prices is hidden.
                    if (priceHistory.getAveragePrice() > 0) {
                        averagePrice.setText("均价:￥"+ PriceUtil.getInstance().getDisplayPrice(priceHistory.getAveragePrice()));
                    } else {
                        seperator.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
