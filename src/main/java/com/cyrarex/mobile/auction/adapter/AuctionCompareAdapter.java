/*
 * Builds the rows of an auction comparison list from a list of models, inflating a new row on each
 * call and choosing its layout by the model's type. A type 2 model gives a section title, type 0
 * gives a shop row with name, rating texts and level icons, and type 1 gives a row with a shop
 * logo. Both auction rows show the final price, show the original price struck through only when
 * the final price is lower, and show monthly sales. They also carry their model as the view tag. A
 * shared click listener reads that tag back, flags the hosting activity, logs the click with the
 * auction's site and switches to another panel with the auction id in a bundle.
 */
package com.cyrarex.mobile.auction.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.auction.NewAuctionActivity;
import com.cyrarex.mobile.auction.data.AuctionCompareModel;
import com.cyrarex.mobile.auction.data.AuctionDO;
import com.cyrarex.mobile.auction.data.ShopDO;
import com.cyrarex.mobile.auction.data.ShopLevelDO;
import com.cyrarex.mobile.auction.util.ShopLevelUtil;
import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.util.PriceUtil;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import in.srain.cube.image.CubeImageView;

import java.util.List;

public class AuctionCompareAdapter extends BaseAdapter {
	
	/**
	 * Used to create the image loader and the level icons, and cast to NewAuctionActivity on
	 * click, so the adapter must be hosted by that activity type.
	 */
	private Activity mActivity;
	private LayoutInflater mInflater;
	private List<AuctionCompareModel> models;
	private EtaoImageLoader mImageLoader;
	
	public AuctionCompareAdapter(List<AuctionCompareModel> models, Activity activity) {
		this.mActivity = activity;
		// Inflation uses the application context rather than the activity, so rows are built
		// without the activity's theme.
		this.mInflater = LayoutInflater.from(TaoApplication.context);
		this.models = models;
		
		initImageService();
	}
	
	private void initImageService() {
		mImageLoader = EtaoImageLoader.createStableImageLoader(mActivity);
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of throwing.
		return models == null ? 0 : models.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position indexes the model list directly; a type other than 0, 1 or 2 returns the
		// convertView that was passed in.
		AuctionCompareModel model = models.get(position);
		// model types: 2 = title, 0 = C2C auction, 1 = B2C auction
		if (model.getType() == 2) {
			convertView = getTitleView(model);
		} else if (model.getType() == 0) {
			convertView = getC2cView(model);
		} else if (model.getType() == 1) {
			convertView = getB2cView(model);
		}
		
		return convertView;
	}
	
	private View getB2cView(AuctionCompareModel model) {
		View view = mInflater.inflate(R.layout.single_b2c_auction, null);
		// Inflating with a null parent drops the layout's root parameters, so each row sets full
		// width and content height itself.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		
		CubeImageView mShopImageView = (CubeImageView) view.findViewById(R.id.shop_logo);
		TextView mFinalPriceView = (TextView)view.findViewById(R.id.final_price);
		TextView mCurrentPriceView = (TextView)view.findViewById(R.id.current_price);
		TextView mMonthSalesView = (TextView) view.findViewById(R.id.month_sales);
		
		AuctionDO auction = model.getAuction();
		if (auction != null) {
			ShopDO shop = auction.getShop();
			// The logo is only requested when the auction has a shop; a model without an auction
			// leaves the inflated row with no tag and no listener.
			if (shop != null) {
				downloadImage(shop.getLogo(), mShopImageView);
			}
			
			mFinalPriceView.setText("￥" + PriceUtil.getInstance().getDisplayPrice(auction.getFinalPrice()));
			// For example, a final price of 80 and a price of 100 shows the 100 struck through,
			// while an equal or higher final price hides the second price entirely.
			if (auction.getFinalPrice() < auction.getPrice()) {
				mCurrentPriceView.setText("￥" + PriceUtil.getInstance().getDisplayPrice(auction.getPrice()));
				mCurrentPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				// setFlags replaces every paint flag with the strike flag, so anti-aliasing has to
				// be switched back on afterwards.
				mCurrentPriceView.getPaint().setAntiAlias(true);
			} else {
				mCurrentPriceView.setVisibility(View.GONE);
			}
			
			mMonthSalesView.setText("月销量" + auction.getMonthSales() + "件");
			
			// The click listener finds the auction only through this tag, and only rows that have
			// one get the listener.
			view.setTag(model);
			view.setOnClickListener(onClickListener);
		}
		
		return view;
	}
	
	private View getC2cView(AuctionCompareModel model) {
		View view = mInflater.inflate(R.layout.single_c2c_auction, null);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		
		TextView mShopNameView = (TextView)view.findViewById(R.id.shop_name);
		ViewGroup mShopLevelView = (ViewGroup) view.findViewById(R.id.shop_level);
		TextView mGoodRateView = (TextView)view.findViewById(R.id.good_rate);
		TextView mDescScoreView = (TextView)view.findViewById(R.id.desc_score);
		TextView mFinalPriceView = (TextView)view.findViewById(R.id.final_price);
		TextView mCurrentPriceView = (TextView)view.findViewById(R.id.current_price);
		TextView mMonthSalesView = (TextView) view.findViewById(R.id.month_sales);
		
		AuctionDO auction = model.getAuction();
		if (auction != null) {
			ShopDO shop = auction.getShop();
			if (shop != null) {
				mShopNameView.setText(shop.getName());
				mGoodRateView.setText("好评率：" + shop.getGoodRateDesc());
				mDescScoreView.setText("评分：" + shop.getDescScore());
				// The level container comes fresh from inflation on every call, so icons never
				// pile up from an earlier binding.
				fillShopLevel(shop.getRate(), mShopLevelView);
			}
			
			mFinalPriceView.setText("￥" + PriceUtil.getInstance().getDisplayPrice(auction.getFinalPrice()));
			if (auction.getFinalPrice() < auction.getPrice()) {
				mCurrentPriceView.setText("￥" + PriceUtil.getInstance().getDisplayPrice(auction.getPrice()));
				mCurrentPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				mCurrentPriceView.getPaint().setAntiAlias(true);
			} else {
				mCurrentPriceView.setVisibility(View.GONE);
			}
			
			mMonthSalesView.setText("月销量" + auction.getMonthSales() + "件");
			
			view.setTag(model);
			view.setOnClickListener(onClickListener);
		}
		
		
		return view;
	}
	
	/**
	 * Converts the shop's rate into a level and adds that level's count of copies of its icon.
	 * Each icon after the first gets a 3 pixel left margin, so a count of 3 gives three icons with
	 * two gaps. A count of zero adds nothing.
	 */
	private void fillShopLevel(final int rate, ViewGroup levelView) {
		ShopLevelDO levelInfo = ShopLevelUtil.getInstance().computeLevel(rate);
		for (int i = 0; i < levelInfo.getCount(); i ++) {
			final int resId = levelInfo.getResId();
			ImageView imageView = getImageViewWithResource(resId);
			if (i > 0) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(3, 0, 0, 0);
				imageView.setLayoutParams(lp);
			}
			levelView.addView(imageView);
		}
	}
	
	private ImageView getImageViewWithResource(int resourceId) {
		ImageView view = new ImageView(mActivity);
		view.setImageResource(resourceId);
		return view;
	}
	
	private View getTitleView(AuctionCompareModel model) {
		View view = mInflater.inflate(R.layout.single_compare_title, null);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		
		TextView title_view = (TextView) view.findViewById(R.id.title);
		title_view.setText(model.getTitle());
		return view;
	}
	
	private void downloadImage(String imgUrl, CubeImageView imageView) {
		imageView.loadImage(mImageLoader, imgUrl);
	}
	
	/**
	 * One listener instance is shared by every auction row, and it tells rows apart only by their
	 * tags.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			((NewAuctionActivity)mActivity).setOpenNewAuction(true);
			
			AuctionCompareModel model = (AuctionCompareModel) v.getTag();
			AuctionDO auction = model.getAuction();
			
			// The same site value goes into both the click tracking and the jump referrer.
			String site = model.getAuction().getSiteName();
			TBS.Adv.ctrlClicked(CT.Button, "Compare", "from=" + site);
			
			Bundle bundle = new Bundle();
			// The bundle carries the auction id as a string, together with a fixed source value.
			bundle.putString("nid", String.valueOf(auction.getNid()));
			bundle.putString("src", "recommend");
			
			// open the panel for the compared auction
			PanelManager.getInstance().switchPanel(22, bundle, new JumpRefer("Compare", "from=" + site, ""));
		}
	};

}
