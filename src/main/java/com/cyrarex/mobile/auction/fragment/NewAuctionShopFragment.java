/*
 * Shows the seller's shop card: the logo, the name and three scores, plus a row of level icons
 * when the auction's siteId is 0. The card stays hidden until displayInfo finds a shop in mResult.
 * onViewCreated binds the views and creates an image loader. The loader is told when the fragment
 * becomes visible in onResume and fully hidden in onStop, and it is released in onDestroy.
 */
package com.cyrarex.mobile.auction.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.auction.data.AuctionDO;
import com.cyrarex.mobile.auction.data.ShopDO;
import com.cyrarex.mobile.auction.data.ShopLevelDO;
import com.cyrarex.mobile.auction.util.ShopLevelUtil;
import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;

public class NewAuctionShopFragment extends NewAuctionBusinessFragment {

    private CubeImageView mShopLogoView;
    private EtaoImageLoader mShopImageLoader;

    private TextView shopName;
    private TextView descScore;
    private TextView serviceScore;
    private TextView deliveryScore;
    private LinearLayout shopLevel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.new_auction_shop, null);
        mView.setVisibility(View.GONE);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        findViews();
        initImageService();
    }

    //初始化图片加载器
    private void initImageService() {
        // The loader is created only while the fragment is attached; otherwise it stays null, and
        // downloadImage still passes it to the logo view.
        if (isAdded()) {
            mShopImageLoader = EtaoImageLoader.createMutableImageLoader(getActivity());

        }
    }

    private void downloadImage(String url) {
        mShopLogoView.loadImage(mShopImageLoader, url);
    }

    private void findViews() {
        mShopLogoView = (CubeImageView) mView.findViewById(R.id.shop_logo);
        shopName = (TextView) mView.findViewById(R.id.shop_name);
        descScore = (TextView) mView.findViewById(R.id.desc_score);
        serviceScore = (TextView) mView.findViewById(R.id.service_score);
        deliveryScore = (TextView) mView.findViewById(R.id.delivery_score);
        shopLevel = (LinearLayout) mView.findViewById(R.id.shop_level);
    }

    @Override
    protected void displayInfo() {
        ShopDO shop = mResult.getShop();
        AuctionDO auction = mResult.getAuction();
        // Without a shop the card stays hidden.
        if (shop != null) {
            mView.setVisibility(View.VISIBLE);
            downloadImage(shop.getLogo());
            shopName.setText(shop.getName());
            descScore.setText(String.valueOf(shop.getDescScore()));
            serviceScore.setText(String.valueOf(shop.getServiceScore()));
            deliveryScore.setText(String.valueOf(shop.getDeliveryScore()));
            // Level icons appear only for siteId 0; other sites show the scores alone.
            if (auction.getSiteId() == 0) {
                displayShopLevel(shop);
            }
        }
    }

    private void displayShopLevel(ShopDO shop) {
        // ShopLevelUtil turns the rate into one icon resource and a count, and that icon is
        // repeated count times. A count of 3 gives three identical icons, with the second and
        // third each getting a 3-pixel left margin.
        ShopLevelDO levelInfo = ShopLevelUtil.getInstance().computeLevel(shop.getRate());
        for (int i = 0; i < levelInfo.getCount(); i++) {
            ImageView level = getImageViewWithResource(levelInfo.getResId());
            if (level != null) {
                // The first icon keeps default params, so the row has no leading gap.
                if (i > 0) {
                    //设置级别图片之间的间距
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(3, 0, 0, 0);
                    level.setLayoutParams(lp);
                }
                shopLevel.addView(level);
            }
        }
    }

    private ImageView getImageViewWithResource(int id) {
        // Returns null when no activity is attached, and the loop then skips that icon.
        ImageView image = null;
        if (mActivity != null) {
            image = new ImageView(mActivity);
            image.setImageResource(id);
        }
        return image;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy, and only if the loader was created.
        if (mShopImageLoader != null) {
            mShopImageLoader.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mShopImageLoader != null) {
            mShopImageLoader.onBecomesVisible();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mShopImageLoader != null) {
            mShopImageLoader.onBecomesTotallyInvisible();
        }
    }
}
