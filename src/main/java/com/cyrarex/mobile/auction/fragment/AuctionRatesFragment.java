/*
 * Shows a paged list of reviews for the item held by the host activity, fetching one page per
 * asynchronous request. onViewCreated reads the item id and site from the host, picks the request
 * API and starts the first load. Later pages are requested when the list comes to rest on its last
 * row, or when the footer's retry is tapped. Paging state (currentPage, hasNext, isRunning,
 * refresh) is shared by loadData, loadNextPage and CommentHandler. CommentHandler advances the
 * page, builds or extends the adapter, and sets the list's loading, error, no-data or finished
 * hint.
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
import android.widget.ImageView;

import com.cyrarex.mobile.auction.adapter.AuctionRatesAdapter;
import com.cyrarex.mobile.auction.connectorhelper.AuctionRatesConnectorHelper;
import com.cyrarex.mobile.auction.data.AuctionRateDO;
import com.cyrarex.mobile.auction.result.AuctionRateResult;
import com.cyrarex.mobile.auction.result.AuctionResult;
import com.cyrarex.mobile.auction.util.DetailScrollUtil;
import com.cyrarex.mobile.auction.view.DetailScrollView;
import com.cyrarex.mobile.common.view.ListFooter;
import com.cyrarex.mobile.common.view.NormalListView;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import java.util.List;

/**
 * 详情页面评价页面对应的Fragment
 * 
 */
public class AuctionRatesFragment extends Fragment {

	private FragmentActivity mActivity;
	private NormalListView auctionRatesView;// 评价列表
	private View mView;// 总视图
	private AuctionRatesAdapter mAdapter;// 评价列表适配器
	private EtaoMtopConnector mMtopConnector;// 网络请求器
	private AuctionRateResult mResult;// 评价列表结果集
	private String nid;// 商品id
	private DetailScrollView mScrollView;// 详情页面整体滚动视图

	private static final int PAGE_SUCCESS = 1;// 成功加载一页评价目标事件
	private static final int PAGE_FAILURE = 2;// 加载一页评价失败目标事件
	private static final int LOAD_FINISH = 3;// 所有评价加载完毕目标事件
	private static final int NO_DATA = 4;// 没有评价目标事件
	private static final int INIT_SUCCESS = 0;// 初始加载数据目标事件

	private static final String NO_DATA_RESULT = "NO_RATES";

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == INIT_SUCCESS) {
				// 页面已被分配
				if (mActivity != null) {
					updateRatesCount();
					mAdapter = new AuctionRatesAdapter(mActivity,
							mResult.getAuctionRates());
					auctionRatesView.setAdapter(mAdapter);
				}
			} else if (msg.what == PAGE_SUCCESS) {
				List<AuctionRateDO> rates = mResult.getAuctionRates();
				if (rates != null) {
					mAdapter.addNewData(rates);
					mAdapter.notifyDataSetChanged();
				}
			} else if (msg.what == PAGE_FAILURE) {
				auctionRatesView.error(LIST_HINT_ERROR);
			} else if (msg.what == LOAD_FINISH) {
				auctionRatesView.finish(LIST_HINT_FINISH);
			} else if (msg.what == NO_DATA) {
				auctionRatesView.finish(LIST_HINT_NODATA);
			}
		}
	};

	// 页码
	private int currentPage = 1;
	// 是否是刷新数据（即从新加载数据）
	private boolean refresh = true;
	// 是否后续有数据
	private boolean hasNext = true;
	// 是否正在加载数据
	private boolean isRunning;

	private ImageView backToTop;
	// 回到顶部按钮是否为显示状态
	private boolean topButtonVisible;

	private static final String LIST_HINT_FINISH = "所有评价已加载完成";
	private static final String LIST_HINT_LOADING = "商品评价加载中";
	private static final String LIST_HINT_NODATA = "当前商品没有评价";
	private static final String LIST_HINT_ERROR = "商品评价加载失败，点击重新加载";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.auction_detail_rates, null);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		findViews();
		mActivity = getActivity();
		if (mActivity != null) {
			// The host activity must implement ScrollDataSupport, or this cast throws. The host
			// supplies both the outer detail scroll view and the item result it has already
			// loaded.
			ScrollDataSupport scrollSupport = (ScrollDataSupport) mActivity;
			// 获取详情页面滚动视图
			mScrollView = scrollSupport.getScrollView();
			AuctionResult result = scrollSupport.getAuctionResult();
			if (result != null) {
				if (result.getAuction() != null) {
					// 获取商品的id
					nid = String.valueOf(result.getAuction().getNid());
					// Site ids above 2 set the application-wide isOutSite flag. That flag picks
					// the API here and also makes loadData use getOutSiteParams. If the host has
					// no item, the flag keeps whatever value it already held.
					if (result.getAuction().getSiteId() > 2) {
						TaoApplication.isOutSite = true;
					} else {
						TaoApplication.isOutSite = false;
					}
				}
			}
		}
		if (!TaoApplication.isOutSite) {
			mMtopConnector = new EtaoMtopConnector(
					MtopApiInfo.AUCTION_COMMENT);
		} else {
			mMtopConnector = new EtaoMtopConnector(
					MtopApiInfo.AUCTION_OUTSITE_COMMENT);
		}
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void findViews() {
		auctionRatesView = (NormalListView) mView
				.findViewById(R.id.auction_rates_view);
		auctionRatesView.loading(LIST_HINT_LOADING);
		auctionRatesView.setLoadListener(new ListViewLoadListenerImpl());
		auctionRatesView.setOnScrollListener(scrollListener);
		backToTop = (ImageView) mView.findViewById(R.id.back_to_top);
		backToTop.setOnClickListener(new BackToTopListener());
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		currentPage = 1;
		// Clearing the adapter drops rows from any earlier load, so the page 1 response installs a
		// fresh adapter.
		auctionRatesView.setAdapter(null);
		loadData();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// isRunning stays true until CommentHandler finishes, so loadNextPage cannot issue a
		// second request while one is in flight.
		isRunning = true;
		auctionRatesView.loading(LIST_HINT_LOADING);
		// Only page 1 counts as a refresh. Its response replaces the adapter, while responses for
		// later pages are appended to it.
		if (currentPage > 1) {
			refresh = false;
		} else {
			refresh = true;
		}
		// If nid is null or not numeric, parsing throws, the exception is printed, and the request
		// goes out with id 0.
		long auctionId = 0L;
		try {
			auctionId = Long.parseLong(nid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AuctionRatesConnectorHelper helper = new AuctionRatesConnectorHelper(
				auctionId, currentPage);
		if (!TaoApplication.isOutSite) {
			mMtopConnector.asyncRequest(helper.getParams(),
					new CommentHandler());
		} else {
			mMtopConnector.asyncRequest(helper.getOutSiteParams(),
					new CommentHandler());
		}
	}

	/**
	 * 加载下一页评价
	 */
	private void loadNextPage() {
		// 当前不在加载数据且后端有数据
		if (isRunning == false && hasNext == true) {
			loadData();
		}
	}

	/**
	 * 处理网络加载事件
	 * 
	 */
	private class CommentHandler extends EtaoMtopStandardHandler {

		@Override
		public void onSuccessInUI(EtaoMtopResult mtopResult) {
			mResult = (AuctionRateResult) mtopResult.getData();
			if (mResult == null) {
				onErrorInUI(mtopResult);
				return;
			}
			// currentPage advances only when a result arrives, so a retry after an error asks for
			// the same page again.
			currentPage++;
			hasNext = mResult.isHasNext();
			if (mResult.getAuctionRates() != null
					&& mResult.getAuctionRates().size() > 0) {
				if (refresh == true) {
					// 页面已被分配
					if (mActivity != null) {
						updateRatesCount();
						mAdapter = new AuctionRatesAdapter(mActivity,
								mResult.getAuctionRates());
						auctionRatesView.setAdapter(mAdapter);
					}
				} else {
					// 追加数据到列表
					List<AuctionRateDO> rates = mResult.getAuctionRates();
					if (rates != null) {
						mAdapter.addNewData(rates);
						mAdapter.notifyDataSetChanged();
					}
				}
			} else {
				// An empty first page means the item has no reviews: the no-data hint is shown and
				// paging stops. An empty later page falls through to the total-page check.
				if (refresh == true) {
					auctionRatesView.finish(LIST_HINT_NODATA);
					hasNext = false;
					isRunning = false;
					return;
				}
			}
			// currentPage already points past the page just loaded. For example, after page 3 of 3
			// it is 4, 4 > 3, so the finished hint is shown and hasNext is cleared.
			if (currentPage > mResult.getTotalPage()) {
				auctionRatesView.finish(LIST_HINT_FINISH);
				hasNext = false;
			}
			isRunning = false;
		}

		@Override
		public void onErrorInUI(EtaoMtopResult mtopResult) {
			auctionRatesView.error(LIST_HINT_ERROR);
			isRunning = false;
		}
	}

	private class ListViewLoadListenerImpl implements ListFooter.ListViewLoadListener {

		@Override
		public void reload() {
			// Retry waits one second on the main thread and then goes through loadNextPage. It
			// therefore does nothing while a request is running or after the last page.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadNextPage();
				}
			}, 1000);
		}

	}

	/**
	 * 列表滑动监听器
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		// 当前可视区域内最后一行可见Item位置
		private int lastVisibleItem;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
				int lastItem = view.getCount() - 1;
				// Fetches more only when scrolling stops with the final row visible. For example,
				// with 16 items lastItem is 15, and it matches a lastVisibleItem of 15.
				if (lastItem == lastVisibleItem) {
					loadNextPage();
				}
				break;
			}
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// With firstVisibleItem 10 and 6 visible rows this is 15. It is kept for
			// onScrollStateChanged.
			lastVisibleItem = firstVisibleItem + visibleItemCount - 1;

			// 显示到达顶部按钮
			if ((firstVisibleItem > 1 && topButtonVisible == false)
					|| (firstVisibleItem < 2 && topButtonVisible == true)) {
				// Toggles only when state and position disagree. The button appears once the first
				// visible row is past index 1, and hides when it is back at 0 or 1.
				displayTopButton();
			}

			// 控制滚动视图
			DetailScrollUtil scrollUtil = DetailScrollUtil.getInstance();
			// Each scroll event also goes to the shared DetailScrollUtil with the tag "cmt", which
			// ties this list to the outer detail scroll view.
			scrollUtil.controlScrollView(mScrollView, view, "cmt");
		}
	};

	/**
	 * 回到顶部按钮监听器
	 * 
	 */
	private class BackToTopListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			auctionRatesView.setSelection(0);
		}

	}

	/**
	 * 切换回到顶部按钮的显示与否
	 */
	private void displayTopButton() {
		// The visibility and topButtonVisible are changed together, so the flag always matches the
		// button.
		if (topButtonVisible == true) {
			backToTop.setVisibility(View.GONE);
			topButtonVisible = false;
		} else {
			backToTop.setVisibility(View.VISIBLE);
			topButtonVisible = true;
		}
	}

	/**
	 * 更新tab上的评价个数
	 */
	private void updateRatesCount() {
		// Finds the tab fragment by its tag and pushes the total review count from the latest
		// result. Nothing happens if no fragment has that tag.
		NewAuctionTabFragment tabFragment = (NewAuctionTabFragment) mActivity
				.getSupportFragmentManager().findFragmentByTag(
						"auction_tab_fragment");
		if (tabFragment != null) {
			tabFragment.updateRatesCount(mResult.getTotalNum());
		}
	}

}
