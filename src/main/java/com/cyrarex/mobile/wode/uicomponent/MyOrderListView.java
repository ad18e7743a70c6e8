/*
 * Binds the pull-to-refresh order list to MyOrderDataModel. Construction wires the scroll and
 * refresh listeners, enters the loading state, and creates an adapter whose view holders render
 * each order row. Scrolling to the end asks for the next page, and pull-to-refresh asks for the
 * first. Results arrive as bus events, and notifyDataCome copies the model's page list into the
 * adapter. Events reach this view only between activityResumed and activityPaused, so the host
 * must call both.
 */
package com.cyrarex.mobile.wode.uicomponent;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.detail.share.view.PullListView;
import com.cyrarex.mobile.haitao.HaitaoPayActivity;
import com.cyrarex.mobile.haitao.util.request.event.RequestFailedEvent;
import com.cyrarex.mobile.haitao.util.request.event.RequestSuccessEvent;
import com.cyrarex.mobile.ut.AutoUserTrack;
import com.cyrarex.mobile.wode.TransportActivity;
import com.cyrarex.mobile.wode.data.MyOrderResult;
import com.cyrarex.mobile.wode.event.MyOrderNoDataEvent;
import com.cyrarex.mobile.wode.model.MyOrderDataModel;
import com.squareup.otto.Subscribe;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.views.list.ListPageInfo;
import in.srain.cube.views.list.ListViewDataAdapter;
import in.srain.cube.views.list.ViewHolderBase;
import in.srain.cube.views.list.ViewHolderCreator;

/**
 * Pull-to-refresh order list backed by the MyOrderDataModel singleton; activityResumed and
 * activityPaused register it on the bus and unregister it.
 */
public class MyOrderListView extends PullListView {

	/**
	 * Holds a copy of the model's page list; notifyDataCome replaces its contents on each
	 * successful order response.
	 */
	private ListViewDataAdapter<MyOrderResult.OrderItem> mAdapter;

	/**
	 * Created once per view in initView and shared by all row holders for loading order pictures.
	 */
	private EtaoImageLoader mImageLoader;
	
	/**
	 * Optional; set by setBackToTop and toggled in onScroll by scroll position.
	 */
	private ImageView mBackToTop;

	public MyOrderListView(Context context) {
		this(context, null);
	}

	public MyOrderListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyOrderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// initListener runs before initView, so the scroll listener and loading state are set
		// before the adapter exists.
		initListener();
		initView();
	}

	private void initView() {
		mImageLoader = EtaoImageLoader.createMutableImageLoader(getContext());
		ViewHolderCreator<MyOrderResult.OrderItem> listViewHolderCreator = new ViewHolderCreator<MyOrderResult.OrderItem>() {

			@Override
			public ViewHolderBase<MyOrderResult.OrderItem> createViewHolder() {
				return new MyorderViewHolder();
			}
		};


		mAdapter = new ListViewDataAdapter<MyOrderResult.OrderItem>(listViewHolderCreator);
		setAdapter(mAdapter);
	}
	
	/**
	 * Keeps the caller's image, makes a click jump to the first row, and lets onScroll control its
	 * visibility; a second call replaces the earlier image.
	 */
	public void setBackToTop(ImageView backToTop){
		mBackToTop = backToTop;
		mBackToTop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSelection(0);
			}
		});
	}

	/**
	 * One listener drives both the back-to-top image and next-page loading from scroll positions.
	 */
	private OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollstate) {
			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleCount, int totalCount) {
			if (mBackToTop != null) {
				// Header views are subtracted so only data rows count: with 1 header,
				// firstVisibleItem 7 gives 6 > 5 and shows the image, while 6 gives 5 and hides
				// it.
				if (firstVisibleItem - (getHeaderViewsCount()) > 5) {
					mBackToTop.setVisibility(View.VISIBLE);
				} else {
					mBackToTop.setVisibility(View.INVISIBLE);
				}
			}
			// Fires when the last item is on screen, e.g. first 12 + visible 8 >= total 20; the
			// header check keeps a list holding only its header (total 1) from asking for more,
			// and repeated callbacks at the end each reach queryNextPage.
			if ((firstVisibleItem + visibleCount) >= totalCount
					&& totalCount > getHeaderViewsCount()) {
				MyOrderDataModel.getInstance(getContext()).queryNextPage();
			}
		}
	};

	private void initListener() {

		this.setOnScrollListener(scrollListener);
		// Item clicks do nothing; the actions sit on the per-row buttons.
		this.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

		// Pull-to-refresh reloads from the first page; load-more does nothing here because next
		// pages are requested from onScroll instead.
		this.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// 重新刷新时把游标移到listview的第一个位置
				setSelection(0);
				MyOrderDataModel.getInstance(getContext()).queryFirstPage();
			}

			@Override
			public void onLoadMore() {

			}
		});
		// Both PullListView calls run once at construction, before any request result has arrived.
		initLoadState();
		loading();
	}

	@Subscribe
	public void notifyDataCome(RequestSuccessEvent event) {
		// The subscriber receives RequestSuccessEvent whatever the payload, so the instanceof
		// check keeps only order results.
		if (event.etaoMtopResult.getData() instanceof MyOrderResult) {
			refreshComplete();
			MyOrderDataModel dataModel = MyOrderDataModel.getInstance(getContext());
			// The loading flag is cleared on every order response, including failed ones and ones
			// with a null result.
			dataModel.updateLoadingState(false);
			MyOrderResult result = (MyOrderResult) event.etaoMtopResult.getData();
			// The page info is updated before the success check, so a null result still resets it
			// to a null list with total 0 while the adapter is left unchanged.
			dataModel.updatePageInfo(result);
			if (event.etaoMtopResult.isSuccess() && result != null) {
				ListPageInfo<MyOrderResult.OrderItem> pageInfo = dataModel
						.getMyPageInfo();
				// The adapter list is cleared and refilled, so afterwards it matches exactly what
				// the page info holds after this update.
				mAdapter.getDataList().clear();
				mAdapter.getDataList().addAll(pageInfo.getDataList());
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Runs for any failed request, not only order requests, since there is no payload check.
	 */
	@Subscribe
	public void errDateCome(RequestFailedEvent event) {
		refreshComplete();
		loadFinish();
	}
	
	/**
	 * Posted by MyOrderDataModel.noMoreDataEvent; loadFinish ends loading without touching the
	 * adapter.
	 */
	@Subscribe
	public void noMoreDataCome(MyOrderNoDataEvent event) {
		loadFinish();
	}

	/**
	 * The subscribers above receive events only while registered here; pair each call with
	 * activityPaused.
	 */
	public void activityResumed() {
		BusProvider.getInstance().register(this);
	}

	public void activityPaused() {
		BusProvider.getInstance().unregister(this);
	}

	/**
	 * showData either sets or clears each text field and hides both buttons first, so a holder
	 * given a new order keeps nothing from the previous one.
	 */
	private class MyorderViewHolder extends ViewHolderBase<MyOrderResult.OrderItem> {
	
		private TextView mTitle;
		private TextView mSkuInfo;
		private TextView mCount;
		private TextView mPrice;
		private TextView mTotalPrice;
		private TextView mState;
		private CubeImageView mImage;
		private Button mBuyButton;
		private Button mSeeTransport;
		@Override
		public View createView(LayoutInflater layoutInflater) {
			// Inflated without a parent; the info and state sections are made visible for every
			// row, while TransportHeadView shows or hides them.
			View view = layoutInflater.inflate(R.layout.my_order_list_item, null);
			view.findViewById(R.id.info_layout).setVisibility(View.VISIBLE);
			view.findViewById(R.id.state_layout).setVisibility(View.VISIBLE);
			mImage = (CubeImageView)view.findViewById(R.id.auction_pic);
			mTitle = (TextView)view.findViewById(R.id.title);
			mSkuInfo = (TextView)view.findViewById(R.id.sku_info);
			mPrice = (TextView)view.findViewById(R.id.price);
			mCount = (TextView)view.findViewById(R.id.count);
			mTotalPrice = (TextView)view.findViewById(R.id.total_price);
			mState = (TextView)view.findViewById(R.id.cur_state);
			mBuyButton = (Button)view.findViewById(R.id.buy);
			mSeeTransport = (Button)view.findViewById(R.id.see_transport);
			return view;
		}

		@Override
		public void showData(int position, MyOrderResult.OrderItem itemData) {
			// Fields default to empty strings, so the checks below choose between a prefixed value
			// and a blank; for example, price "12.5" shows as ￥12.5.
			mImage.loadImage(mImageLoader, itemData.pic);
			mTitle.setText(itemData.title);
			
			if (!TextUtils.isEmpty(itemData.price)) {
				mPrice.setText( "￥" + itemData.price);
			} else {
				mPrice.setText("");
			}
			mCount.setText(itemData.count);
			if (!TextUtils.isEmpty(itemData.totalPrice)) {
				mTotalPrice.setText( "￥" + itemData.totalPrice);
			} else {
				mTotalPrice.setText("");
			}
			if (!TextUtils.isEmpty(itemData.stateDes)) {
				mState.setText("当前状态:   " + itemData.stateDes);
			} else {
				mState.setText("");
			}
			// Hidden first and shown only when there is text, so a row bound to a new order never
			// keeps another order's SKU.
			mSkuInfo.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(itemData.skuInfo)) {
				mSkuInfo.setVisibility(View.VISIBLE);
				mSkuInfo.setText(itemData.skuInfo);
			}
			
			mBuyButton.setVisibility(View.GONE);
			// State "1" shows the pay button; the order id travels in the button's tag, so the
			// listener pays for and tracks the order currently bound to this row.
			if (itemData.state.equals("1")) {
				mBuyButton.setVisibility(View.VISIBLE);
				mBuyButton.setTag(itemData.orderId);
				mBuyButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String orderId = (String)v.getTag();
						HaitaoPayActivity.haitaoBuy(orderId);
						AutoUserTrack.HTDaigouMyOrdersPage.triggerPay(orderId);
					}
				});
			}
			mSeeTransport.setVisibility(View.GONE);
			// State "5" shows the transport button, which opens TransportActivity for the tagged
			// order id and records the tap.
			if (itemData.state.equals("5")) {
				mSeeTransport.setVisibility(View.VISIBLE);
				mSeeTransport.setTag(itemData.orderId);
				mSeeTransport.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String orderId = (String)v.getTag();
						TransportActivity.start(orderId);
						AutoUserTrack.HTDaigouMyOrdersPage.triggerOrderTrace(orderId);
					}
				});
			}
		}
	}
	

}
