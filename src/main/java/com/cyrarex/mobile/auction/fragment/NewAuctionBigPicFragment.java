/*
 * Shows a swipeable gallery of the item's pictures with a row of page dots, plus a bottom bar with
 * free-postage, monthly-sales and site-name labels. The view is inflated hidden, and findViews
 * caches its children once the view exists. displayInfo, reached through the base setData, fills
 * everything from the result's AuctionDO and then reveals the view. Page changes in the ViewPager
 * move the focused dot through changeDot, which remembers the last focused index in oldPosition.
 * The adapter is detached in onStop and re-attached in onResume, but only while the host
 * NewAuctionActivity reports isOpenNewAuction.
 */
package com.cyrarex.mobile.auction.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.auction.NewAuctionActivity;
import com.cyrarex.mobile.auction.adapter.AuctionPicsAdapter;
import com.cyrarex.mobile.auction.data.AuctionDO;
import com.taobao.etao.R;

import java.util.List;

public class NewAuctionBigPicFragment extends NewAuctionBusinessFragment {

    private ViewGroup dotsView;
    private View bigPicBackground;
    private ViewPager auctionPics;
    private View bottomBar;
    private TextView freePost;
    private TextView freePostSeperator;
    private TextView salesVolume;
    private TextView sellerName;

    /**
     * Index of the dot that currently has the focused drawable. changeDot resets this dot before
     * focusing the next one, so it must always be a valid child index of dotsView.
     */
    private int oldPosition = 0;
    
    private LayoutInflater mInflater;
    
    private AuctionPicsAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and kept hidden, so nothing shows until displayInfo has an
        // auction to render. The inflater is kept so that displayInfo can inflate dot views later.
        mView = inflater.inflate(R.layout.new_auction_big_pic, null);
        mView.setVisibility(View.GONE);
        mInflater = inflater;
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        findViews();
    }

    private void findViews() {
        dotsView = (ViewGroup) mView.findViewById(R.id.dots);
        bigPicBackground = mView.findViewById(R.id.big_pic_background);
        // Drawable alpha runs from 0 to 255, so 25 leaves the picture background mostly
        // transparent and 229 keeps the bottom bar nearly opaque.
        bigPicBackground.getBackground().setAlpha(25);
        bottomBar = mView.findViewById(R.id.pic_bottom_bar);
        bottomBar.getBackground().setAlpha(229);
        auctionPics = (ViewPager) mView.findViewById(R.id.auction_big_pics);
        freePost = (TextView) mView.findViewById(R.id.free_post);
        freePostSeperator = (TextView) mView.findViewById(R.id.free_post_seperator);
        salesVolume = (TextView) mView.findViewById(R.id.sales_volume);
        sellerName = (TextView) mView.findViewById(R.id.seller_name);
    }

    @Override
    protected void displayInfo() {
        if (mResult != null) {
            AuctionDO auction = mResult.getAuction();
            if (auction != null) {
                mView.setVisibility(View.VISIBLE);
                List<String> images = auction.getImages();
                if (images != null && images.size() > 0) {
                    // Each call appends one dot view per image to dotsView, and dot i stands for
                    // page i, which changeDot relies on. Sizes and margins are raw pixels: three
                    // images give three 16x16 dots, with a 10-pixel left margin on the second and
                    // third.
                    for (int i=0; i<images.size(); i++) {
                        View view = mInflater.inflate(R.layout.dot, null);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(16, 16);
                        // The first dot keeps the background from its layout, which marks the
                        // starting page; every later dot starts with the normal drawable.
                        if (i > 0) {
                            layoutParams.setMargins(10, 0, 0, 0);
                            view.setBackgroundResource(R.drawable.dot_normal);
                        }
                        view.setLayoutParams(layoutParams);
                        dotsView.addView(view);
                    }
                    // A single picture needs no page indicator, so the dot row is hidden while the
                    // one-page pager still shows.
                    if (images.size() == 1) {
                        dotsView.setVisibility(View.GONE);
                    }
                    // The adapter is only built when there is at least one image. With none,
                    // mAdapter stays null and onResume and onStop skip their work.
                    mAdapter = new AuctionPicsAdapter(images, mActivity);
                    auctionPics.setAdapter(mAdapter);
                    auctionPics.setOnPageChangeListener(new OnPageChangeListenerImpl());
                }
                
                // The free-postage label and its separator show only for a post fee of exactly
                // zero. The separator is hidden again below when there are no monthly sales to
                // follow it.
                if (auction.getPostFee() == 0) {
                    freePost.setVisibility(View.VISIBLE);
                    freePostSeperator.setVisibility(View.VISIBLE);
                }
                if (auction.getMonthSales() > 0) {
                    // For example, 12 monthly sales render as the label, then "12", then the unit
                    // suffix.
                    salesVolume.setText("月销量：" + auction.getMonthSales() + "件");
                } else {
                    freePostSeperator.setVisibility(View.GONE);
                    salesVolume.setVisibility(View.GONE);
                }
                // This local variable shadows the field, hence this.sellerName for the TextView.
                String sellerName = "商城：" + auction.getSiteName();
                this.sellerName.setText(sellerName);
            }
        }
    }

    private class OnPageChangeListenerImpl implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            changeDot(position);
        }
    }
    
    /**
     * Moves the focus from oldPosition to position. For example, selecting page 2 after page 0
     * sets dot 0 to normal, dot 2 to focused and oldPosition to 2. Both indexes must exist in
     * dotsView.
     */
    private void changeDot(int position) {
        dotsView.getChildAt(oldPosition).setBackgroundResource(R.drawable.dot_normal);
        dotsView.getChildAt(position).setBackgroundResource(R.drawable.dot_focused);
        oldPosition = position;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only once displayInfo has built an adapter.
        if (mAdapter != null) {
            resumePics();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            removePics();
        }
    }
    
    /**
     * Casts the host to NewAuctionActivity, so the fragment must live in that activity. When it
     * reports isOpenNewAuction, the adapter is set back on the pager and changeDot(0) focuses the
     * first dot again.
     */
    private void resumePics() {
        if (mActivity != null) {
            NewAuctionActivity act = (NewAuctionActivity)mActivity;
            if (act.isOpenNewAuction() == true) {
                auctionPics.setAdapter(mAdapter);
                changeDot(0);
            }
        }
    }
    
    /**
     * Detaching the adapter empties the pager while the fragment is stopped. It uses the same host
     * cast and isOpenNewAuction check as resumePics, so detach and re-attach happen under the same
     * condition.
     */
    private void removePics() {
        if (mActivity != null) {
            NewAuctionActivity act = (NewAuctionActivity)mActivity;
            if (act.isOpenNewAuction() == true) {
                auctionPics.setAdapter(null);
            }
        }
    }
}
