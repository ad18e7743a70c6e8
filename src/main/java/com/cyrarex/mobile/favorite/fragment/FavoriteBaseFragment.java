/*
 * Runs a paged, pull-to-refresh list of favorites for one kind of item, leaving layout, adapter,
 * item actions and setup to subclasses. Subclasses set mApiInfo and supportLongClick in
 * onCreateView; onViewCreated then stores the root view, wires listeners in findViews and calls
 * init. A load goes through refresh or loadData, then onPreLoad and an async MTOP request, then
 * FavoriteResultHandler, which updates paging state and calls displaySuccess or displayFailure.
 * The fields isRunning, currentPage, refresh and hasNext are shared across these steps and keep at
 * most one request running.
 */
package com.cyrarex.mobile.favorite.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.cyrarex.mobile.common.uicomponent.dialog.SafeDailogBuilder;
import com.cyrarex.mobile.common.view.PullListView;
import com.cyrarex.mobile.favorite.adapter.FavoriteListBaseAdapter;
import com.cyrarex.mobile.favorite.data.FavoriteBaseData;
import com.cyrarex.mobile.favorite.data.FavoriteInputDO;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.mtop.TaskController;
import com.taobao.etao.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 各个收藏fragment的父类
 */
public abstract class FavoriteBaseFragment<T> extends Fragment {
	protected FavoriteListBaseAdapter<T> favoriteAdapter;
	protected PullListView favoriteListView;
	protected View noDataHint;
	protected View notLoginHint;

	protected MtopApiInfo mApiInfo;
	/**
	 * Read by findViews, so it must be set before the view is created for the long-press dialog to
	 * be attached.
	 */
	protected boolean supportLongClick;
	/**
	 * True while the first page is loading, so its result replaces the adapter rather than being
	 * appended.
	 */
	protected boolean refresh = true;
	protected long updateTime;
	/**
	 * Guards against overlapping requests; onPreLoad sets it and both result callbacks clear it.
	 */
	protected boolean isRunning;
	/**
	 * Pages received so far; raised only on success, so a failed page is requested again on the
	 * next load.
	 */
	protected int currentPage;
	protected boolean hasNext = true;

	
	private EtaoMtopConnector mEtaoMtopConnector;
	/**
	 * Set once initData has started a load for a logged-in user; exposed by isDataLoaded.
	 */
	private boolean dataLoaded;

	private TaskController mTaskController;

	protected EtaoMtopResult<FavoriteBaseData> mResult;
	
	protected View mView;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return createView(inflater);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		mView = view;
		findViews();
		init();
	}

	protected void findViews() {
		favoriteListView = (PullListView) mView.findViewById(R.id.favorite_list);
		favoriteListView.setPullLoadEnable(true);
		favoriteListView.setPullRefreshEnable(true);
		favoriteListView.setOnScrollListener(new FavoriteScrollListener());
		favoriteListView.setXListViewListener(new FavoriteListViewListener());
		favoriteListView.setOnItemClickListener(new FavoriteClickListener());
		if (supportLongClick) {
			favoriteListView.setOnItemLongClickListener(new FavoriteLongClickListener());
		}
		noDataHint = mView.findViewById(R.id.no_data);
		notLoginHint = mView.findViewById(R.id.not_login);
		loginButton = mView.findViewById(R.id.login_btn);
		loginButton.setOnClickListener(new LoginClickListener());
	}
	
	protected View loginButton;

	/**
	 * When logged out, only the login hint is shown and nothing loads; the login button's callback
	 * calls this method again.
	 */
	public void initData() {
		if (LoginInfo.getInstance().isLogin()) {
			notLoginHint.setVisibility(View.GONE);
			favoriteListView.initLoadState();
			refresh();
			dataLoaded = true;
		}else{
			notLoginHint.setVisibility(View.VISIBLE);
		}
	}

	protected void onPreLoad() {
		isRunning = true;
		favoriteListView.loading();
		// Chooses from the page number whether the coming result replaces the list (page 0) or is
		// appended to it.
		if (currentPage > 0) {
			refresh = false;
		} else {
			refresh = true;
		}
	}

	/**
	 * Has no effect while a request is in flight, apart from ending the pull indicator.
	 */
	protected void refresh() {
		if (isRunning) {
			favoriteListView.refreshComplete();
			return;
		}
		// Resets paging so loadData requests from offset 0 and hasNext cannot block it.
		currentPage = 0;
		hasNext = true;
		loadData();
	}

	protected void loadData() {
		// No request starts while one is running, or after a result has reported no further pages.
		if (!isRunning && hasNext) {
			onPreLoad();
			if (mEtaoMtopConnector == null) {
				mEtaoMtopConnector = new EtaoMtopConnector(mApiInfo);
			}
			FavoriteInputDO favoriteParam = new FavoriteInputDO();
			// The offset counts items, not pages: if getN() returned 20, page 2 would start at 40.
			favoriteParam.setS(currentPage * favoriteParam.getN());
			// Kept so that onDestroy can cancel the request.
			mTaskController = mEtaoMtopConnector.asyncRequest(favoriteParam, new FavoriteResultHandler());
		}
	}

	private class FavoriteResultHandler extends EtaoMtopStandardHandler {
		@Override
		public void onSuccessInUI(final EtaoMtopResult mtopResult) {
			isRunning = false;
			// Incremented before displaySuccess, which reads the refresh flag set in onPreLoad
			// rather than currentPage.
			currentPage++;
			displaySuccess(mtopResult);
		}

		@Override
		public void onErrorInUI(final EtaoMtopResult mtopResult) {
			isRunning = false;
			displayFailure(mtopResult.getMessage());
		}
	}

	protected void displaySuccess(final EtaoMtopResult<FavoriteBaseData> mtopResult) {
		FavoriteBaseData favoriteData = mtopResult.getData();
		// Every successful result updates hasNext, so a last page stops further loads through
		// loadData's guard.
		hasNext = favoriteData.isHasNext();
		List<T> dataList = favoriteData.getDataList();
		// A non-empty first page builds a fresh adapter and later pages append to the existing
		// one; an empty later page changes nothing but hasNext.
		if (dataList != null && dataList.size() > 0) {
			if (refresh) {
				noDataHint.setVisibility(View.GONE);
				favoriteAdapter = createAdapter(dataList);
				favoriteListView.setAdapter(favoriteAdapter);
				showUpdateTime();
				stopLoadStatus();
			} else {
				favoriteAdapter.addNewData(dataList);
				favoriteAdapter.notifyDataSetChanged();
			}
		} else if (refresh) {
			// An empty first page shows the no-data hint in place of a list.
			noDataHint.setVisibility(View.VISIBLE);
			stopLoadStatus();
		}
		if (!hasNext) {
			favoriteListView.loadFinish();
		}
	}

	private void displayFailure(final String message) {
		favoriteListView.loadError(message);
		stopLoadStatus();
	}

	private void stopLoadStatus() {
		favoriteListView.refreshComplete();
		favoriteListView.stopLoadMore();
	}

	/**
	 * 展示时间
	 */
	protected void showUpdateTime() {
		updateTime = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		Date date = new Date(updateTime);
		String updateTimeText = sdf.format(date);
		favoriteListView.setRefreshTime(updateTimeText);
	}

	protected abstract View createView(LayoutInflater inflater);

	protected abstract void init();

	protected abstract FavoriteListBaseAdapter<T> createAdapter(List<T> dataList);

	protected abstract void viewFavorite(int position);

	protected abstract void deleteFavorite(int position);

	public boolean isDataLoaded() {
		return dataLoaded;
	}

	protected class FavoriteListViewListener implements PullListView.IXListViewListener {
		@Override
		public void onRefresh() {
			refresh();
		}

		@Override
		public void onLoadMore() {
			loadData();
		}
	}

	/**
	 * 收藏界面的滚动监听
	 */
	protected class FavoriteScrollListener implements AbsListView.OnScrollListener {
		private int lastVisibleItem;

		@Override
		public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
			// Index of the last row on screen: a first visible row of 10 with 6 rows visible gives
			// 15.
			lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		}

		@Override
		public void onScrollStateChanged(final AbsListView view, final int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// 判断滚动到底部
				int itemsLastIndex = view.getCount() - 1; // 数据集最后一项的索引
				// Loads the next page when scrolling stops with the view's last row in sight;
				// loadData ignores this while busy or after the last page.
				if ((itemsLastIndex == lastVisibleItem)) {
					loadData();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 收藏界面的点击监听
	 */
	private class FavoriteClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(final AdapterView<?> parentView, final View view, final int position, final long id) {
			// List positions are offset by one from the adapter data: position 0 is ignored and
			// position 1 maps to item 0.
			if (position >= 1) {
				if (favoriteAdapter != null) {
					viewFavorite(position - 1);
				}
			}
		}
	}

	/**
	 * 收藏界面长按后的查看或取消收藏对话框
	 */
	private class FavoriteLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parentView, View view, final int position, long id) {
			// Uses the same offset as the click listener; the event is reported as handled even
			// when no dialog opens.
			if (isAdded() && position >= 1) {
				final String[] items = { "查看收藏", "取消收藏" };
				new SafeDailogBuilder(getActivity()).setTitle("我的收藏").setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 is the first dialog entry, which views the item, and 1 is the
						// second, which removes it.
						if (which == 0) {
							viewFavorite(position - 1);
						} else if (which == 1) {
							deleteFavorite(position - 1);
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create().show();
			}
			return true;
		}
	}

	private class LoginClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (isAdded()) {
				LoginComponent.getInstance().login(getActivity(), new LoginComponent.LoginResult() {
					@Override
					public void onLoginResult() {
						// Repeats the login check and starts loading if the user is now logged in.
						initData();
					}
				});
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels only the most recently started request; the controller is null if nothing was
		// ever loaded.
		if (mTaskController != null) {
			mTaskController.cancelTask();
		}

	}
}
