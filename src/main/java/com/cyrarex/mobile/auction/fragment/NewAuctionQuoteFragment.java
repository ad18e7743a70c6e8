/*
 * Shows quotes from other sellers for the same item in a grid of two rows with two cells each.
 * displayInfo reads the quote list from mResult. When the list is non-empty it reveals the view
 * and the row backgrounds, then showQuote inflates one cell per quote, loads the seller logo
 * through this fragment's image loader, and lets adjust place the cell in the first or second row.
 * One shared click listener serves both the "more" button, which scrolls down and switches the tab
 * fragment to its third tab, and each cell, whose tag holds the quote's nid and opens a panel for
 * that item. findViews and initImageService run in onViewCreated and must precede displayInfo; the
 * loader is destroyed in onDestroyView.
 */
package com.cyrarex.mobile.auction.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.auction.NewAuctionActivity;
import com.cyrarex.mobile.auction.data.QuoteDO;
import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.util.PriceUtil;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;

import java.util.List;

public class NewAuctionQuoteFragment extends NewAuctionBusinessFragment {

    private List<QuoteDO> mQuotes;
    private LayoutInflater mInflater;
    private ViewGroup quoteContainer1;
    private ViewGroup quoteContainer2;
    private View quoteBackground1;
    private View quoteBackground2;
    private ImageLoader mImageLoader;
    private View moreButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so showQuote can inflate one cell per quote later.
        mInflater = inflater;
        mView = inflater.inflate(R.layout.new_auction_quote, null);
        mView.setVisibility(View.GONE);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        findViews();
        initImageService();
    }

    // 初始化图片加载器
    private void initImageService() {
        // The loader lives as long as this view and is released in onDestroyView.
        mImageLoader = EtaoImageLoader.createMutableImageLoader(getActivity());
    }

    @Override
    public void onDestroyView() {
        if (mImageLoader != null) {
            mImageLoader.destroy();
        }
        super.onDestroyView();
    }

    private void findViews() {
        moreButton = mView.findViewById(R.id.more_btn);
        moreButton.setOnClickListener(onClickListener);
        quoteBackground1 = mView.findViewById(R.id.quote_bg_1);
        quoteBackground1.setVisibility(View.GONE);
        quoteContainer1 = (ViewGroup) mView.findViewById(R.id.quote_container_1);

        quoteBackground2 = mView.findViewById(R.id.quote_bg_2);
        quoteBackground2.setVisibility(View.GONE);
        quoteContainer2 = (ViewGroup) mView.findViewById(R.id.quote_container_2);
    }

    @Override
    protected void displayInfo() {
        mQuotes = mResult.getQuotes();
        // With a null or empty list the fragment stays hidden.
        if (mQuotes != null && mQuotes.size() != 0) {
            mView.setVisibility(View.VISIBLE);
            displayLines();
            // Every quote is built, but adjust only attaches indexes 0 to 3, so quotes from index
            // 4 onward are inflated and never added.
            for (int i = 0; i < mQuotes.size(); i++) {
                showQuote(i);
            }
        }
    }

    // 控制显示几行
    private void displayLines() {
        quoteBackground1.setVisibility(View.VISIBLE);
        // The second row appears only for three or more quotes; with two quotes only the first row
        // shows.
        if (mQuotes.size() > 2) {
            quoteBackground2.setVisibility(View.VISIBLE);
        }
    }

    private void showQuote(int i) {

        QuoteDO quote = mQuotes.get(i);
        View quoteView = mInflater.inflate(R.layout.single_quote, null);
        // The nid is stored as a Long tag, and the click listener turns it back into a string with
        // String.valueOf.
        quoteView.setTag(Long.valueOf(quote.getNid()));
        quoteView.setOnClickListener(onClickListener);
        CubeImageView logo = (CubeImageView) quoteView.findViewById(R.id.logo);
        logo.loadImage(mImageLoader, quote.getSellerLogo());

        double currentPrice = quote.getCurrentPrice();
        double finalPrice = quote.getFinalPrice();
        TextView currentPriceView = (TextView) quoteView.findViewById(R.id.current_price);
        // The original price appears, struck through, only when it is above the final price.
        // Current 120 and final 99 shows both; 99 and 99 hides the current price.
        if (currentPrice > finalPrice) {
            currentPriceView.setText(PriceUtil.getInstance().getDisplayPrice(currentPrice));
            // 添加删除线
            currentPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // 抗锯齿
            currentPriceView.getPaint().setAntiAlias(true);
        } else {
            currentPriceView.setVisibility(View.GONE);
        }

        TextView finalPriceView = (TextView) quoteView.findViewById(R.id.final_price);
        finalPriceView.setText(PriceUtil.getInstance().getDisplayPrice(finalPrice));
        adjust(quoteView, i);
    }

    private void adjust(View quoteView, int index) {
        // Width 0 with weight 1 makes the cells in a row split its width equally.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        quoteView.setLayoutParams(lp);

        //设置每个item的padding
        if (index % 2 > 0) {
            quoteView.setPadding(0, 0, 0, 0);
        }

        // Indexes 0 and 1 go to the first row, and 2 and 3 to the second.
        if (index < 2) {
            quoteContainer1.addView(quoteView);
            //只有一个报价的情况下，添加一个占位view
            if (index == 0 && mQuotes.size() == 1) {
                // A blank of equal weight keeps the lone cell at half width instead of letting it
                // fill the row.
                View blank = getBlankView();
                if (blank != null) {
                    quoteContainer1.addView(blank);
                }
            }
        } else if (index < 4) {
            quoteContainer2.addView(quoteView);
            //有三个报价的情况下，添加一个占位view
            if (index == 2 && mQuotes.size() == 3) {
                View blank = getBlankView();
                if (blank != null) {
                    quoteContainer2.addView(blank);
                }
            }
        }
    }

    private View getBlankView() {
        // Returns null when no activity is attached; callers then add nothing.
        View blank = null;
        if (mActivity != null) {
            blank = new View(mActivity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            blank.setLayoutParams(lp);
        }
        return blank;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Any view other than the more button is treated as a quote cell and depends on the
            // tag set in showQuote.
            if (v.getId() == moreButton.getId()) {
                scrollToCompareFragment();
            } else {
                jumpToAuction(String.valueOf(v.getTag()));
            }
        }
    };

    private void scrollToCompareFragment() {
        NewAuctionActivity activity = (NewAuctionActivity) getActivity();
        // Scrolls straight away, then selects the third tab by index, then asks the activity to
        // restore focus.
        activity.getScrollView().fullScroll(View.FOCUS_DOWN);

        NewAuctionTabFragment ntab = (NewAuctionTabFragment) getFragmentManager().findFragmentByTag("auction_tab_fragment");
        ntab.changeTab(2);
        activity.restoreFocus();
    }

    private void jumpToAuction(String nid) {
        Bundle bundle = new Bundle();
        // The panel receives the item's nid and the source marker "quote".
        bundle.putString("nid", nid);
        bundle.putString("src", "quote");
        PanelManager.getInstance().switchPanel(22, bundle, null);
    }

}
