/*
 * Header view that shows one order row, using the order list's item layout inflated directly into
 * this LinearLayout. notifyDataCome hides the info and state sections when there is no order or
 * its title is empty. Otherwise it fills the fields and may reveal the pay or transport button.
 */
package com.cyrarex.mobile.wode.uicomponent;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.wode.data.MyOrderResult;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;

public class TransportHeadView extends LinearLayout{
	private ImageLoader mImageLoader;

	private View rootView;
	
	private View mInfoLayout;
	private View mStateLayout;


	private CubeImageView mImage;
	private TextView mTitle;
	private TextView mSkuInfo;
	private TextView mCount;
	private TextView mPrice;
	private TextView mTotalPrice;
	private TextView mState;

	
	private Button mBuyButton;
	private Button mSeeTransport;

	public TransportHeadView(Context context) {
		this(context, null);
	}
	
	public TransportHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The image loader is created before initView, and only notifyDataCome uses it.
		mImageLoader = EtaoImageLoader.createMutableImageLoader(context);
		initView();
	}
	
	private void initView() {
		// Passing this as root attaches the layout as children of this view, and inflate returns
		// this view itself, so the lookups below search those children.
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.my_order_list_item, this);
		mInfoLayout = rootView.findViewById(R.id.info_layout);
		mStateLayout = rootView.findViewById(R.id.state_layout);
		
		mImage = (CubeImageView)rootView.findViewById(R.id.auction_pic);
		mTitle = (TextView)rootView.findViewById(R.id.title);
		mSkuInfo = (TextView)rootView.findViewById(R.id.sku_info);
		mPrice = (TextView)rootView.findViewById(R.id.price);
		mCount = (TextView)rootView.findViewById(R.id.count);
		mTotalPrice = (TextView)rootView.findViewById(R.id.total_price);
		mState = (TextView)rootView.findViewById(R.id.cur_state);
		mBuyButton = (Button)rootView.findViewById(R.id.buy);
		mSeeTransport = (Button)rootView.findViewById(R.id.see_transport);
	}
	
	public void notifyDataCome(MyOrderResult.OrderItem data) {
		// An empty title counts as no data: an order whose title is still the default "" hides
		// both sections and returns, leaving earlier text in place.
		if (data == null || TextUtils.isEmpty(data.title)) {
			mInfoLayout.setVisibility(View.GONE);
			mStateLayout.setVisibility(View.GONE);
			return;
		}
		mInfoLayout.setVisibility(View.VISIBLE);
		mStateLayout.setVisibility(View.VISIBLE);
		if (data != null) {
			mImage.loadImage(mImageLoader, data.pic);
			mTitle.setText(data.title);
			// Unlike the list rows, empty fields are skipped rather than blanked, so on a repeat
			// call, text from an earlier order stays where the new one has none.
			if (!TextUtils.isEmpty(data.skuInfo)) {
				mSkuInfo.setText(data.skuInfo);
			}
			if (!TextUtils.isEmpty(data.price)) {
				mPrice.setText( "￥" + data.price);
			}
			mCount.setText(data.count);
			if (!TextUtils.isEmpty(data.totalPrice)) {
				mTotalPrice.setText( "￥" + data.totalPrice);
			}
			if (!TextUtils.isEmpty(data.stateDes)) {
				mState.setText("当前状态:   " + data.stateDes);
			}
			// Here state "3" shows the pay button; neither button is hidden again or given a click
			// listener in this class.
			if ("3".equals(data.state)) {
				mBuyButton.setVisibility(View.VISIBLE);
			}
			if ("5".equals(data.state)) {
				mSeeTransport.setVisibility(View.VISIBLE);
			}
			
		}
	}
	
}
