/*
 * Builds the items of a recommended-auctions list, each showing a square picture, a title and the
 * current price. A new item is inflated on each call. The picture is sized to a third of the
 * screen width after a fixed margin, and it is loaded through a mutable image loader created from
 * the activity.
 */
package com.cyrarex.mobile.auction.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.util.PriceUtil;
import com.cyrarex.mobile.jiukuaijiu.data.ListAuctionDO;
import com.cyrarex.util.DensityUtil;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import in.srain.cube.image.CubeImageView;

import java.util.List;

public class AuctionRecommendAdapter extends BaseAdapter {

	private Activity mActivity;
	private LayoutInflater mInflater;
	private List<ListAuctionDO> auctions;
	private EtaoImageLoader mImageLoader;
	private int mHeight;
	
	public AuctionRecommendAdapter(List<ListAuctionDO> aAuctions, Activity activity) {
		this.mActivity = activity;
		// Inflation uses the application context, while the image loader is tied to the activity.
		this.mInflater = LayoutInflater.from(TaoApplication.context);
		this.auctions = aAuctions;
		
		this.mHeight = DensityUtil.getRecommendItemHeightPx();
				
		initImageService();
	}
	
	private void initImageService() {
		mImageLoader = EtaoImageLoader.createMutableImageLoader(mActivity);
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return auctions == null ? 0 : auctions.size();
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
		View view = mInflater.inflate(R.layout.single_recommend, null);
		int screenWidth = TaoApplication.ScreenWidth;
		// three square pictures per row
		int photoWidth = (screenWidth - DensityUtil.dip2px(34.0F))/3;
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		
		CubeImageView auctionImage = (CubeImageView)view.findViewById(R.id.auction_pic);
		// The cast assumes the picture sits inside a RelativeLayout in the layout file. The
		// changed parameters are set back on the view so the new square size takes effect.
		RelativeLayout.LayoutParams relativeLp = (RelativeLayout.LayoutParams)auctionImage.getLayoutParams();
		relativeLp.height = photoWidth;
		relativeLp.width = photoWidth;
		
		// The background drawable stays behind the picture, whether or not the download succeeds.
		auctionImage.setBackgroundResource(R.drawable.auction_detail_more_pic);
		auctionImage.setLayoutParams(relativeLp);
		
		TextView auctionTitle = (TextView)view.findViewById(R.id.title);
		TextView auctionPrice = (TextView)view.findViewById(R.id.price);
		
		// The position indexes the auction list directly, and price formatting is left to
		// PriceUtil.
		ListAuctionDO auction = auctions.get(position);
		auctionTitle.setText(auction.getTitle());
		auctionPrice.setText("￥" + PriceUtil.getInstance().getDisplayPrice(auction.getCurrentPrice()));
		downloadImage(auction.getPic(), auctionImage);
		
		return view;
	}
	
	private void downloadImage(String imgUrl, CubeImageView imageView) {
		imageView.loadImage(mImageLoader, imgUrl);
	}

}
