/*
 * Shows the detail page for one feed item. On create it builds the views, links two tabs to a
 * two-page ViewPager, and starts an asynchronous request keyed by the intent's "id" extra. The
 * request handler turns success or failure into a HaohuoDetailEvent posted on the Otto bus from
 * BusProvider. The @Subscribe method receives that event, closes the progress dialog and, on
 * success, fills the header views and both pager pages. Tab taps and page swipes both end in
 * changeTabState, and the class implements GetScrollView so it can hand out its scroll view.
 */
package com.cyrarex.mobile.detail.haohuo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.common.uicomponent.dialog.SafeProgressDialog;
import com.cyrarex.mobile.detail.haitao.usertrack.DetailUsertrack;
import com.cyrarex.mobile.detail.haitao.view.DetailScrollView;
import com.cyrarex.mobile.detail.haitao.view.IndicatorLineView;
import com.cyrarex.mobile.detail.haohuo.dao.HaohuoResult;
import com.cyrarex.mobile.detail.haohuo.event.HaohuoDetailEvent;
import com.cyrarex.mobile.detail.share.AuctionDetailFragment;
import com.cyrarex.mobile.detail.share.GetScrollView;
import com.cyrarex.mobile.detail.share.HaitaoDetailPagerAdater;
import com.cyrarex.mobile.detail.share.HaitaoSellersFragment;
import com.cyrarex.mobile.detail.share.RingImageLoaderHandler;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.search.TitleBaseActivity;
import com.cyrarex.util.DensityUtil;
import com.squareup.otto.Subscribe;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import in.srain.cube.image.CubeImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HaohuoDetailActivity  extends TitleBaseActivity  implements GetScrollView{
	
	/**
	 * Shown in queryDetail before the request starts and dismissed in HaohuoDetailReceived on both
	 * success and failure.
	 */
	private SafeProgressDialog	mProgressDialog;

	private EtaoMtopConnector	mMtopConnector;

	/**
	 * Stays null until a successful event arrives; detailPageShow and the two page-filling methods
	 * read it.
	 */
	private HaohuoResult mHaohuResult;
	private EtaoImageLoader mImageLoad;
	private EtaoImageLoader mRoundImageLoad;
	private HaitaoDetailPagerAdater mPagerAdater;
	private DetailScrollView mScrollView;
	private ViewPager mViewPager;
	
	private String haoHuoId;
	
	private TextView mTitle;
	private TextView mPrice;
	private CubeImageView mPic;
	private CubeImageView mUserLogo;
	private TextView mUserNick;
	private TextView mDesc;
	
	/**
	 * initView must run before bindEvent, because bindEvent attaches the indicator and page
	 * listener to the mViewPager that initView creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_haohuo_detail);
		setHeaderTitle("\u5b9d\u8d1d\u8be6\u60c5");
		

		createPage("Page_ProductDetail");

		initView();
		bindEvent();

		queryDetail();
	}
	private void initView(){
		mScrollView = (DetailScrollView) findViewById(R.id.haohuo_detail);
		
		mPic = (CubeImageView) findViewById(R.id.detail_pic);
		// The picture height is the screen width less DensityUtil.dip2px(24); for example, if that
		// call returns 72 on a 1080 px wide screen, the height is 1008.
		mPic.getLayoutParams().height = TaoApplication.ScreenWidth - DensityUtil.dip2px(24);
		mTitle = (TextView) findViewById(R.id.title);
		mPrice = (TextView) findViewById(R.id.price);
		mUserLogo = (CubeImageView) findViewById(R.id.user_logo);
		mUserNick = (TextView) findViewById(R.id.user_nick);
		mDesc = (TextView) findViewById(R.id.desc);
		
		mViewPager = (ViewPager) findViewById(R.id.detail_viewpager);
		// The adapter is built with two pages, and the order matters: webViewShow casts page 0 to
		// AuctionDetailFragment and tomorrowPageShow casts page 1 to HaitaoSellersFragment.
		mPagerAdater = new HaitaoDetailPagerAdater(getSupportFragmentManager(), this, 2);
		mViewPager.setAdapter(mPagerAdater);
	}
	private void bindEvent(){
		// The tab numbers 0 and 1 are pager page indexes, so they must follow the adapter's page
		// order.
		findViewById(R.id.product_detail_layout).setOnClickListener(new TabCliccListener(0));
		findViewById(R.id.all_seller_layout).setOnClickListener(new TabCliccListener(1));
		
		final IndicatorLineView mIndicatorLineView = (IndicatorLineView)findViewById(R.id.indicator_layout);
		mIndicatorLineView.initView(mViewPager, 2);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int pos) {
				changeTabState(pos);
				mIndicatorLineView.pageChanged(pos);
			}
			
			@Override
			public void onPageScrolled(int pos, float positionOffset,
					int positionOffsetPixels) {
				// absolute scroll offset across all pages, including page margins
				int position = (mViewPager.getWidth() + mViewPager
						.getPageMargin())
						* pos + positionOffsetPixels;
				// For example, a 720 px wide pager with no margin, at page 1 with a 100 px offset,
				// gives 720 * 1 + 100 = 820.
				mIndicatorLineView.onScrolled(position);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		findViewById(R.id.go_to_sellerlist).setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				// The scroll target is twice the visible height, so the view scrolls well past the
				// header. The click then goes through the seller tab's own listener, which updates
				// both the page and the tab state.
				mScrollView.smoothScrollTo(0, mScrollView.getHeight() * 2);
				findViewById(R.id.all_seller_layout).performClick();
			}
		});
		
	}
	private void queryDetail(){
		mMtopConnector = new EtaoMtopConnector(MtopApiInfo.BIBUY_DETAIL);
		mImageLoad = EtaoImageLoader.createMutableImageLoader(this);
		mRoundImageLoad = EtaoImageLoader.createMutableImageLoader(this, new RingImageLoaderHandler(this
                		.getActivity()));
		mProgressDialog = SafeProgressDialog.show(this, "", "\u6b63\u5728\u67e5\u8be2,\u8bf7\u7a0d\u7b49...", true, true);
		
		// Requires the launching intent to carry extras with an "id" string. That value is sent to
		// the service as "feedId".
		String id = getIntent().getExtras().getString("id");
		Map<String, String> params = new HashMap<String , String>();
		params.put("feedId", id);
		haoHuoId = id;
		mMtopConnector.asyncRequest(params, new HaohuoDetailHandler());
	}
	private class HaohuoDetailHandler extends EtaoMtopStandardHandler{

		@Override
		public void onSuccessInUI(EtaoMtopResult mtopResult) {
			// Null data is replaced by an empty HaohuoResult, so the success path never hands a
			// null result to the views.
			HaohuoResult result = (HaohuoResult) mtopResult.getData();
			if(null == result){
				result = new HaohuoResult();
			}
			
			
			BusProvider.getInstance().post(new HaohuoDetailEvent(true, result));
		
		}

		@Override
		public void onErrorInUI(EtaoMtopResult mtopResult) {
		
			// A failure carries no result. The receiver then only closes the dialog and leaves the
			// page unfilled.
			BusProvider.getInstance().post(new HaohuoDetailEvent(false, null));
		}
		
	}
	@Subscribe
	public void HaohuoDetailReceived(HaohuoDetailEvent event){
		if(mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		// Only a success event stores the result, so mHaohuResult keeps its earlier value, or
		// null, after an error.
		if(event.isSuccess){
			mHaohuResult = event.result;
			detailPageShow();
		}
	}
	
	private void detailPageShow(){
		// The pager is resized first, so both pages are filled at their final height.
		adjustView();
		mPic.loadImage(mImageLoad, mHaohuResult.pic, mPic.getLayoutParams().width);
		mTitle.setText(mHaohuResult.title);
		mPrice.setText("\uffe5" + mHaohuResult.price);
		mUserLogo.loadImage(mRoundImageLoad, mHaohuResult.userIcon, DensityUtil.dip2px(35));
		mUserLogo.setTag("ring");
		mUserNick.setText(mHaohuResult.userName);
		mDesc.setText(mHaohuResult.detail);
		
		webViewShow();
		tomorrowPageShow();
		
	}
	private void webViewShow(){
		// Through the pager, instantiateItem returns the page-0 fragment. The content is wrapped
		// as JSON under the key "detail", so content "<p>x</p>" is passed as
		// {"detail":"<p>x</p>"}.
		AuctionDetailFragment fragment = (AuctionDetailFragment) mPagerAdater.instantiateItem(mViewPager, 0);
		Map<String, String> params = new HashMap<String , String>();
		params.put("detail", mHaohuResult.content);
		if(null != fragment){
			String detail = new JSONObject(params).toString();
			fragment.showData(detail);
		}
	}
	private void tomorrowPageShow(){
		HaitaoSellersFragment fragment = (HaitaoSellersFragment) mPagerAdater.instantiateItem(mViewPager, 1);
		// The null check on mHaohuResult matters because changeTabState also calls this method,
		// and a user can switch tabs before the data has arrived.
		if(null != fragment && null != mHaohuResult)
		fragment.notifyDataCome(mHaohuResult.sellerList);
		
	}

	private void adjustView(){
		// The pager fills the scroll view's height less DensityUtil.dip2px(44); for example, 1200
		// px less 132 gives 1068.
		mViewPager.getLayoutParams().height = mScrollView.getHeight() - DensityUtil.dip2px(44);
		
	}
	
	private void changeTabState(int tabNumber){
		// Index 0 selects the detail tab; any other index is treated as the seller tab.
		if (tabNumber == 0) {
			DetailUsertrack.tabClick("\u5546\u54c1\u8be6\u60c5");
			detailTabDisplay(true);
			allSellerDisplay(false);


		}
		else{
			DetailUsertrack.tabClick("\u5168\u90e8\u5546\u5bb6");

			allSellerDisplay(true);
			detailTabDisplay(false);

			// The seller list is handed to page 1 again each time its tab is selected.
			tomorrowPageShow();
		}
	}
	private class TabCliccListener implements View.OnClickListener{

		private int mTab;
		
		public TabCliccListener(int tab){
			mTab = tab;
		}
		@Override
		public void onClick(View v) {
			// When the page does change, onPageSelected calls changeTabState.
			if(mViewPager.getCurrentItem() != mTab){
				mViewPager.setCurrentItem(mTab, true);
			} else {
				// Taps on the tab that is already selected land here, because the page does not
				// change and so onPageSelected does not run.
				changeTabState(mTab);
			}
		}
		
	}
	private void detailTabDisplay(boolean status) {
		TextView tabTitle = (TextView) findViewById(R.id.product_detail_title);
	
		if (status) {
			// The selected tab title gets one color and the unselected title gets the other;
			// allSellerDisplay uses the same pair.
			tabTitle.setTextColor(Color.parseColor("#377bee"));
		} else {
			tabTitle.setTextColor(Color.parseColor("#333333"));
		}
	}
	

	private void allSellerDisplay(boolean status) {
		TextView tabTitle = (TextView) findViewById(R.id.all_seller_title);
	
	
		if (status) {
			tabTitle.setTextColor(Color.parseColor("#377bee"));
		} else {
			tabTitle.setTextColor(Color.parseColor("#333333"));
		}
	}
	@Override
	public DetailScrollView getScrollView() {

		return mScrollView;
	}
	@Override
	public int getPanelID() {

		// Always returns 0; no other panel ID is used here.
		return 0;
	}
}
