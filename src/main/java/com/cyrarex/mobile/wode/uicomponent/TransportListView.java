/*
 * Shows shipment tracking as a pull list: a head view on top, then one flat list in which each
 * shipment's header row, inner or outer, is followed by its detail rows drawn as a timeline. Data
 * arrives as otto bus events. A success event carrying a TransportResult updates the head view and
 * appends its items, and a failed request shows the empty state. Events reach the view only
 * between activityResumed and activityPaused. Scrolling to the end asks TransportDataModel for the
 * next page, and each result is handed back to that model through updatePageInfo.
 */
package com.cyrarex.mobile.wode.uicomponent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.common.view.PullListView;
import com.cyrarex.mobile.haitao.util.request.event.RequestFailedEvent;
import com.cyrarex.mobile.haitao.util.request.event.RequestSuccessEvent;
import com.cyrarex.mobile.wode.data.TransportResult;
import com.cyrarex.mobile.wode.model.TransportDataModel;
import com.cyrarex.util.DensityUtil;
import com.squareup.otto.Subscribe;
import com.taobao.etao.R;

import in.srain.cube.views.list.ListViewDataAdapter;
import in.srain.cube.views.list.ViewHolderBase;
import in.srain.cube.views.list.ViewHolderCreator;

/**
 * 物流Listview
 * 
 * 
 */
public class TransportListView extends PullListView {

	/**
	 * Holds the flat row list; the view holder reads the rows before and after its own position
	 * from it to decide which timeline connectors to draw.
	 */
	private ListViewDataAdapter<TransportResult.Item> mAdapter;
	private TransportHeadView mHeadView;
	private EtaoImageLoader mImageLoader;

	private class HaitaoViewHolder extends ViewHolderBase<TransportResult.Item> {
		private View mTitleLayout;
		private ImageView mLogo;
		private TextView mTransportInfo;
		private View mTop;
		private View mMiddle;
		private View mBottom;
		private TextView mOrderId;
		private View mDetailLayout;
		private TextView mInfo;
		private TextView mTime;

		@Override
		public View createView(LayoutInflater layoutInflater) {
			View view = layoutInflater.inflate(R.layout.transport_listview_item, null);
			mTitleLayout = view.findViewById(R.id.title_layout);
			mLogo = (ImageView) view.findViewById(R.id.logo);
			mTransportInfo = (TextView) view.findViewById(R.id.transport_info);
			mTop = view.findViewById(R.id.top);
			mMiddle = view.findViewById(R.id.middle);
			mBottom = view.findViewById(R.id.bottom);
			mOrderId = (TextView) view.findViewById(R.id.order_id);
			mDetailLayout = view.findViewById(R.id.detail_info_layout);
			mInfo = (TextView) view.findViewById(R.id.info);
			mTime = (TextView) view.findViewById(R.id.time);
			return view;
		}

		/**
		 * Draws one row's timeline segment: the top connector depends on the previous row, the dot
		 * on the position, the bottom connector on the next row, then header or detail content is
		 * filled in.
		 */
		@Override
		public void showData(int position, final TransportResult.Item itemData) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMiddle.getLayoutParams();
			// A connector is hidden next to a header row so that each shipment's line starts and
			// ends at its own header; at position 0 there is no previous row and mTop keeps its
			// current visibility.
			if (position >= 1) {
				TransportResult.Item forChild = mAdapter.getDataList().get(position - 1);
				if (forChild.isHeader) {
					mTop.setVisibility(View.INVISIBLE);
				} else {
					mTop.setVisibility(View.VISIBLE);
				}
			}
			Paint paint = new Paint();
			paint.setTextSize(DensityUtil.dip2px(10));
			// Only list position 1 gets the 16dp dot, the first-style background and orange-red
			// text; every other row gets a 10dp dot and grey text. The left margins keep the dot
			// centers aligned: 17 + 16/2 = 25dp and 20 + 10/2 = 25dp.
			if (position == 1) {
				params.width = DensityUtil.dip2px(16);
				params.height = DensityUtil.dip2px(16);
				params.setMargins(DensityUtil.dip2px(17), DensityUtil.dip2px(14), 0, 0);
				mMiddle.setBackgroundResource(R.drawable.transport_backgroud_first);
				mInfo.setTextColor(Color.parseColor("#ff3600"));
				mTime.setTextColor(Color.parseColor("#ff3600"));
			} else {
				params.width = DensityUtil.dip2px(10);
				params.height = DensityUtil.dip2px(10);
				params.setMargins(DensityUtil.dip2px(20), DensityUtil.dip2px(13), 0, 0);
				mMiddle.setBackgroundResource(R.drawable.transport_backgroud);
				mInfo.setTextColor(Color.parseColor("#999999"));
				mTime.setTextColor(Color.parseColor("#999999"));
			}
			// The bottom connector is hidden when the next row is a header or when this is the
			// last row, so the line ends at the last entry.
			if (position + 1 < mAdapter.getDataList().size()) {
				TransportResult.Item next = mAdapter.getDataList().get(position + 1);
				if (next.isHeader) {
					mBottom.setVisibility(View.INVISIBLE);
				} else {
					mBottom.setVisibility(View.VISIBLE);
				}
			} else if (position == mAdapter.getDataList().size() - 1) {
				mBottom.setVisibility(View.INVISIBLE);
			} else {
				mBottom.setVisibility(View.VISIBLE);
			}

			// Header rows pick the inner or outer logo, using the red variant only for the row at
			// position 0.
			if (itemData.isHeader && itemData.isInner) {
				if (position == 0) {
					mLogo.setImageResource(R.drawable.inner_transport_red);
				} else {
					mLogo.setImageResource(R.drawable.inner_transport);
				}
			} else if (itemData.isHeader && !itemData.isInner) {
				if (position == 0) {
					mLogo.setImageResource(R.drawable.outer_transport_red);
				} else {
					mLogo.setImageResource(R.drawable.outer_transport);
				}
			}
			// Header and detail rows share one layout; one part is shown and the other is set to
			// GONE, since a recycled view may have shown either.
			if (itemData.isHeader) {
				mTitleLayout.setVisibility(View.VISIBLE);
				mDetailLayout.setVisibility(View.GONE);
				mTransportInfo.setText(itemData.headTitle);
				mOrderId.setText(itemData.orderId);
			} else {
				mTitleLayout.setVisibility(View.GONE);
				mDetailLayout.setVisibility(View.VISIBLE);
				mInfo.setText(itemData.info);
				mTime.setText(itemData.time);
			}
		}
	}

	public TransportListView(Context context) {
		this(context, null);
	}

	public TransportListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The other two constructors chain here, so initView runs once for every construction path.
	 */
	public TransportListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		initHeadView();
		initAdater();
	}

	/**
	 * The head view is added before setAdapter runs in initAdater, which older ListView versions
	 * require. Pull-to-refresh is off and the loading state stays until the first bus event.
	 */
	private void initHeadView() {
		mHeadView = new TransportHeadView(getContext());
		addHeaderView(mHeadView);
		setPullRefreshEnable(false);
		initLoadState();
		loading();
	}

	private void initAdater() {
		setOnScrollListener(scrollListener);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		mImageLoader = EtaoImageLoader.createMutableImageLoader(getContext());
		ViewHolderCreator<TransportResult.Item> listViewHolderCreator = new ViewHolderCreator<TransportResult.Item>() {
			@Override
			public ViewHolderBase<TransportResult.Item> createViewHolder() {
				return new HaitaoViewHolder();
			}
		};
		mAdapter = new ListViewDataAdapter<TransportResult.Item>(listViewHolderCreator);
		setAdapter(mAdapter);
	}

	/**
	 * The bus delivers every request success, so only events whose data is a TransportResult are
	 * handled. Items are appended, never replaced, so pages accumulate; the empty message appears
	 * only when the list is still empty after appending. updatePageInfo runs for any
	 * TransportResult, even when isSuccess is false.
	 */
	@Subscribe
	public void notifyDataCome(RequestSuccessEvent event) {
		if (event.etaoMtopResult.getData() instanceof TransportResult) {
			TransportResult result = (TransportResult) event.etaoMtopResult.getData();
			loadFinish();
			if (event.etaoMtopResult.isSuccess() && result != null) {
				mHeadView.notifyDataCome(result.orderItem);
				mAdapter.getDataList().addAll(result.itemList);
				if(mAdapter.getDataList().size()==0){
					noData("暂无数据~~");
				}
				mAdapter.notifyDataSetChanged();
			}
			TransportDataModel.getInstance(getContext()).updatePageInfo(result);
		}
	}

	/**
	 * Fires for any failed request, whatever its type; the head view gets null and the empty
	 * message is shown.
	 */
	@Subscribe
	public void notifyError(RequestFailedEvent event) {
		mHeadView.notifyDataCome(null);
		noData("暂无数据~~");
	}

	/**
	 * Must be paired with activityPaused; before registration no result or failure reaches this
	 * view.
	 */
	public void activityResumed() {
		BusProvider.getInstance().register(this);
	}

	public void activityPaused() {
		BusProvider.getInstance().unregister(this);
	}

	private OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Asks for a page once the last visible row reaches the end and the list has rows
			// beyond its headers. With one header, 11 rows in total, 5 as the first visible and 6
			// visible: 5 + 6 = 11 >= 11, so it queries. A list holding only the header never
			// queries. The check runs on every onScroll callback while the condition holds.
			if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > getHeaderViewsCount()) {
				TransportDataModel.getInstance(getContext()).queryNextPage();
			}
		}

	};
}
