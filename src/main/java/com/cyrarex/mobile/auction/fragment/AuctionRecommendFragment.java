/*
 * Shows a single, unpaged grid of items recommended for the item held by the host activity.
 * onCreateView builds the view, inserts a ListFooter into the root layout and creates the request
 * connector. onViewCreated then takes the item id and the outer scroll view from the host. No
 * fetch starts on creation: a request is sent when loadData is called or the footer's retry fires.
 * RecommendHandler then installs an adapter over the returned items or puts the footer into its
 * no-data or error state, and tapping a grid item opens that item's detail panel.
 */
package com.cyrarex.mobile.auction.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cyrarex.mobile.auction.NewAuctionActivity;
import com.cyrarex.mobile.auction.adapter.AuctionRecommendAdapter;
import com.cyrarex.mobile.auction.connectorhelper.RecommendConnectorHelper;
import com.cyrarex.mobile.auction.result.AuctionResult;
import com.cyrarex.mobile.auction.result.RecommendResult;
import com.cyrarex.mobile.auction.util.DetailScrollUtil;
import com.cyrarex.mobile.auction.view.DetailScrollView;
import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.view.ListFooter;
import com.cyrarex.mobile.jiukuaijiu.data.ListAuctionDO;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

/**
 * 详情页面推荐页面对应的Fragment
 * 
 */
public class AuctionRecommendFragment extends Fragment {

	private FragmentActivity mActivity; // 当前activity
	private ViewGroup mView; // 总视图
	private GridView auctionsView; // 推荐商品列表视图
	private AuctionRecommendAdapter mAdapter; // 推荐列表适配器
	private EtaoMtopConnector mMtopConnector; // 网络请求器
	private RecommendResult mResult; // 推荐列表结果集
	private String nid; // 商品id
	private DetailScrollView mScrollView; // 详情页面整体滚动视图

	// 推荐商品列表底部视图
	private ListFooter mFooter;

	private static final int SUCCESS = 1; // 加载页面成功目标事件
	private static final int FAILURE = 0; // 加载页面失败目标事件
	private static final int NODATA = 2;// 没有数据目标事件

	private static final String LIST_HINT_LOADING = "推荐信息加载中";
	private static final String LIST_HINT_NODATA = "当前商品没有推荐信息";
	private static final String LIST_HINT_ERROR = "推荐信息加载失败，点击重新加载";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		mView = (ViewGroup) inflater.inflate(
				R.layout.auction_detail_recommend, null);
		mFooter = new ListFooter(mActivity);
		mFooter.setLoadListener(new ListViewLoadListenerImpl());
		// Index 0 places the footer before the layout's other children, so the loading, error and
		// empty hints sit above the grid.
		mView.addView(mFooter.getView(), 0);
		mMtopConnector = new EtaoMtopConnector(MtopApiInfo.AUCTION_RECOMMED);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		findViews();
		if (mActivity != null) {
			// The host activity must implement ScrollDataSupport. If the host has no item, nid
			// stays null and is handed to the request helper as it is.
			ScrollDataSupport scrollSupport = (ScrollDataSupport) mActivity;
			// 获取详情页面滚动视图
			mScrollView = scrollSupport.getScrollView();
			AuctionResult result = scrollSupport.getAuctionResult();
			if (result != null) {
				if (result.getAuction() != null) {
					// 获取商品的id
					nid = String.valueOf(result.getAuction().getNid());
				}
			}
		}
	}

	/**
	 * 获取相关视图
	 */
	private void findViews() {
		auctionsView = (GridView) mView.findViewById(R.id.recommend_auctions);
		auctionsView.setOnScrollListener(onScrollListener);
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		// 更新加载界面
		mFooter.loading(LIST_HINT_LOADING);
		// Each call requests the whole recommendation list; no page number is involved.
		RecommendConnectorHelper helper = new RecommendConnectorHelper(nid);
		mMtopConnector.asyncRequest(helper.getParams(), new RecommendHandler());
	}

	/**
	 * 加载数据事件处理器
	 */

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SUCCESS) {
				mFooter.disableFooter();
				mAdapter = new AuctionRecommendAdapter(mResult.getAuctions(),
						mActivity);
				auctionsView.setAdapter(mAdapter);
				auctionsView.setOnItemClickListener(onItemClickListener);
			} else if (msg.what == FAILURE) {
				mFooter.error(LIST_HINT_ERROR);
			} else if (msg.what == NODATA) {
				mFooter.finish(LIST_HINT_NODATA);
			}
		}
	};

	/**
	 * 网络请求结果处理
	 */

	private class RecommendHandler extends EtaoMtopStandardHandler {
		@Override
		public void onErrorInUI(EtaoMtopResult mtopResult) {
			mFooter.error(LIST_HINT_ERROR);
		}

		@Override
		public void onSuccessInUI(EtaoMtopResult mtopResult) {
			mResult = (RecommendResult) mtopResult.getData();
			// If the data is null or the result is marked unsuccessful, the footer shows the error
			// hint, which offers a retry.
			if (mResult != null) {
				// When items are present, the footer is disabled and the grid gets a new adapter
				// and click listener. A successful but empty list ends with the no-data hint
				// instead.
				if (mResult.isSuccess()) {
					if (mResult.getAuctions() != null
							&& mResult.getAuctions().size() > 0) {
						mFooter.disableFooter();
						mAdapter = new AuctionRecommendAdapter(
								mResult.getAuctions(), mActivity);
						auctionsView.setAdapter(mAdapter);
						auctionsView.setOnItemClickListener(onItemClickListener);
					} else {
						mFooter.finish(LIST_HINT_NODATA);
					}
				} else {
					mFooter.error(LIST_HINT_ERROR);
				}
			} else {
				mFooter.error(LIST_HINT_ERROR);
			}
		}
	}

	/**
	 * 列表视图滚动监听器
	 */

	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 控制滚动视图
			DetailScrollUtil scrollUtil = DetailScrollUtil.getInstance();
			// Scroll events are forwarded with the tag "recmd", which ties this grid to the outer
			// detail scroll view.
			scrollUtil.controlScrollView(mScrollView, view, "recmd");
		}
	};

	/**
	 * 列表项事件监听器
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			((NewAuctionActivity) mActivity).setOpenNewAuction(true);
			// position indexes mResult's list directly, which is the same list the adapter was
			// built from. Before reading it, the host is cast to NewAuctionActivity and flagged as
			// opening a new item.
			ListAuctionDO item = mResult.getAuctions().get(
					position);
			String nid = String.valueOf(item.getNid());
			TBS.Adv.ctrlClicked(CT.Button, "Recmd", "item_id=" + nid);

			Bundle bundle = new Bundle();
			bundle.putString("nid", nid);
			bundle.putString("src", "recommend");
			// Logs the click with the item_id, then opens panel 22 with the clicked item's id and
			// the source "recommend".
			PanelManager.getInstance().switchPanel(22, bundle,
					new JumpRefer("Recmd", "item_id=" + nid, ""));
		}
	};

	/**
	 * 重新加载监听器
	 */
	private class ListViewLoadListenerImpl implements ListFooter.ListViewLoadListener {

		@Override
		public void reload() {
			// Retry waits one second on the main thread, then sends the full request again.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadData();
				}
			}, 1000);
		}

	}

	/**
	 * 重新设置列表适配器
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Reattaches the adapter that onStop removed. Before the first successful load mAdapter is
		// null, so the grid is left without an adapter.
		auctionsView.setAdapter(mAdapter);
	}

	/**
	 * 释放列表适配器
	 */
	@Override
	public void onStop() {
		super.onStop();
		// The adapter is detached while the fragment is stopped and restored in onResume.
		auctionsView.setAdapter(null);
	}

}
