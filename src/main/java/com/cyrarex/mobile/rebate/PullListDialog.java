/*
 * Fills a PullListView page by page from Mtop requests inside a dialog. onCreate sets the content
 * view, reads parameters and wires scroll, pull and click listeners; initData, refresh and
 * loadNextPage all lead to loadData, which sends one asynchronous request at a time, guarded by
 * isRunning. ResultHandler passes the reply to setDataList, which derives hasNext from the page
 * size. The reply then goes to the subclass's setAdapter when mCurrentPage was 0, or is appended
 * to mAdapter otherwise. mCurrentPage advances only on a successful reply, and hasNext stops
 * paging once a short or empty page arrives.
 */
package com.cyrarex.mobile.rebate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyrarex.mobile.common.adapter.BaseResultListAdapter;
import com.cyrarex.mobile.common.result.BaseMTopResult;
import com.cyrarex.mobile.common.view.PullListView;
import com.cyrarex.mobile.common.view.PullListView.IXListViewListener;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.taobao.tao.TaoApplication;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class PullListDialog<T extends BaseMTopResult<L>, A extends BaseResultListAdapter<L>, L>
		extends Dialog {
	protected static final String LIST_HINT_ERROR = "数据获取失败";
	/**
	 * Static, so one value for every subclass; a page with at least this many items is taken to
	 * mean more pages exist.
	 */
	protected static int PAGE_SIZE = 50;

	protected List<L> mDataList = Collections.emptyList();

	protected T mResult;

	protected boolean mTopButtonVisible;

	protected ImageView mBack2Top;

	protected PullListView mListView;

	protected A mAdapter;

	protected LayoutInflater mInflater;

	protected View mListEmptyView;

	protected View mListPreLoadView;

	protected Bundle mBundle;

	protected boolean isPullRefresh;

	/**
	 * Counts successful replies since the last reset; 0 makes the next reply a refresh, anything
	 * above makes it a page append.
	 */
	protected int mCurrentPage = 0;
	protected String mUpdatetime = "0";

	protected Object mCurrnetItem;
	protected int mCurrnetPosition = -1;

	/**
	 * Set by loadData from mCurrentPage and read by handleResult to choose between replacing and
	 * appending.
	 */
	protected boolean refresh = true;

	/**
	 * True from the moment a request is sent until its reply or error is handled; volatile makes
	 * writes visible across threads.
	 */
	protected volatile boolean isRunning;

	protected OnScrollListener scrollListener = new OnScrollListener() {
		private int lastVisibleItem;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Index of the last visible row, e.g. first 10 with 8 visible gives 17.
			lastVisibleItem = firstVisibleItem + visibleItemCount - 1;

			if ((firstVisibleItem > 1 && !mTopButtonVisible)) {

			} else if ((firstVisibleItem < 2 && mTopButtonVisible)) {

			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				int lastItem = view.getCount() - 1;
				// When scrolling stops with the final row in view (the count includes headers and
				// footers), the next page is requested.
				if (lastItem == lastVisibleItem) {
					loadNextPage();
				}
				break;
			}
		}
	};

	protected IXListViewListener loadListener = new IXListViewListener() {
		@Override
		public void onRefresh() {

			// Both pull actions wait one second before running, on a Handler bound to the calling
			// thread's looper.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					isPullRefresh = true;
					refresh();
				}
			}, 1000);

		}

		@Override
		public void onLoadMore() {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					loadNextPage();
				}
			}, 1000);

		}
	};

	protected boolean hasNext = true;

	private Toast mToast;

	public PullListDialog(Context context, int theme) {
		super(context, theme);
	}

	public PullListDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView();

		mInflater = LayoutInflater.from(TaoApplication.context);
		getParam();
		findViews();

	}

	protected void getParam() {

	}

	protected void findViews() {
		setFooterView();
		mListView = getPullListView();
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setOnScrollListener(scrollListener);
		mListView.setXListViewListener(loadListener);

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				mCurrnetItem = adapterView.getItemAtPosition(position);
				if (null != mCurrnetItem) {
					onListItemClick(mCurrnetItem, position);
				}
			}
		});

		mListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				boolean result = false;
				mCurrnetItem = parent.getItemAtPosition(position);
				mCurrnetPosition = position - 1;
				if (null != mCurrnetItem) {
					onListItemLongClick(mCurrnetItem, position);
					result = true;
				}
				// Consumes the long press whenever an item exists, whatever onListItemLongClick
				// returns.
				return result;
			}
		});
	};

	protected void setFooterView() {

	}

	protected void addListEmptyView() {
		addFooterView(mListEmptyView);
	}

	protected void removeListEmptyView() {
		removeFooterView(mListEmptyView);
	}

	/**
	 * While a footer such as the empty view is shown, pull-to-load is off and dividers are hidden;
	 * removeFooterView turns both back on.
	 */
	protected void addFooterView(View footerView) {
		if (mListView != null && footerView != null) {
			mListView.setPullLoadEnable(false);
			mListView.setDividerHeight(0);
			mListView.addFooterView(footerView);
		}
	}

	protected void removeFooterView(View footerView) {
		if (mListView != null && footerView != null) {
			mListView.setPullLoadEnable(true);
			mListView.setDividerHeight(1);
			mListView.removeFooterView(footerView);
		}
	}

	protected abstract PullListView getPullListView();

	protected abstract void setAdapter();

	protected abstract void setContentView();

	protected abstract MtopApiInfo getMtopApiInfo();

	protected abstract Map<String, String> getRequestParam();

	public void showMsg(Context context, String msg, int gravity, int xOffsize,
			int yOffsize) {

		// One Toast is reused, so a new message replaces the text of the one showing instead of
		// queuing another; it keeps the context of the first call.
		if (null == mToast) {
			mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}

		mToast.setGravity(gravity, xOffsize, yOffsize);
		mToast.show();
	}

	public void showMsg(Context context, String msg) {
		showMsg(context, msg, Gravity.CENTER, 0, 0);
	}

	public void showMsg(Context context, String msg, int gravity) {
		showMsg(context, msg, gravity, 0, 0);
	}

	private void setDataList(EtaoMtopResult mtopResult) {

		if (null == mtopResult) {
			isRunning = false;
			return;
		}

		// Unchecked cast: the reply data must be of the subclass's result type T.
		mResult = (T) mtopResult.getData();
		if (mResult != null) {
			// hasNext comes from the page size, not the server: 50 items gives true, 49 or a null
			// list gives false.
			if (mResult.dataList != null
					&& mResult.dataList.size() >= PAGE_SIZE) {
				mResult.hasNext = true;
			} else {
				mResult.hasNext = false;
			}
			handleResult();
		} else {
			mListView.loadError(LIST_HINT_ERROR);
			stopLoad();
		}
		isRunning = false;
	}

	protected void handleResult() {
		if (refresh) {
			handleRefresh();
		} else {

			handlePage();
		}
	}

	protected void afterOnErrorInUI() {

	}

	protected void stopLoad() {
		mListView.refreshComplete();
		mListView.stopLoadMore();
	}

	protected void handleRefresh() {

		if (mResult != null) {

			// On success the page counter advances even when the list is null; a null list ends
			// paging and shows the empty footer instead of an adapter.
			if (mResult.isSuccess) {
				mCurrentPage++;
				hasNext = mResult.hasNext;
				if (mResult.dataList != null) {
					setAdapter();
					stopLoad();
					if (!hasNext) {
						mListView.loadFinish();
					}
				} else {
					hasNext = false;
					addListEmptyView();
					stopLoad();
				}
			} else {
				mListView.loadError(LIST_HINT_ERROR);
				stopLoad();
			}

		}
	}

	protected void handlePage() {
		if (mResult != null) {
			if (mResult.isSuccess) {
				mCurrentPage++;
				hasNext = mResult.hasNext;
				if (mResult.dataList != null) {
					// Relies on mAdapter having been set up on the refresh path, since
					// mCurrentPage is above 0 only after a successful reply.
					mAdapter.addNewList(mResult.dataList);
					mAdapter.notifyDataSetChanged();
					stopLoad();
				} else {
					hasNext = false;
				}
				if (!hasNext) {
					mListView.loadFinish();
				}
			} else {
				mListView.loadError(LIST_HINT_ERROR);
				stopLoad();
			}
		}
	}

	protected void loadNextPage() {
		// Does nothing while a request is in flight or after a short page has ended paging.
		if (!isRunning && hasNext) {
			loadData();
		}
	}

	protected void refresh() {
		if (!isRunning) {
			// Resetting the page to 0 makes loadData treat the reply as a refresh.
			mCurrentPage = 0;
			mUpdatetime = "0";
			loadData();
		}
	}

	protected void initData() {
		mCurrentPage = 0;
		mUpdatetime = "0";
		if (null != mListView) {
			// Unlike refresh it also resets the list's load state and does not check isRunning
			// itself; loadData does.
			mListView.initLoadState();
		}
		loadData();
	}

	protected void loadData() {

		if (!isRunning) {
			// Set before the asynchronous request so scroll and pull callbacks arriving meanwhile
			// cannot start a second one.
			isRunning = true;

			if (mListView != null) {
				mListView.loading();
			}

			if (mCurrentPage > 0) {
				refresh = false;
			} else {
				refresh = true;
			}

			new EtaoMtopConnector(getMtopApiInfo()).asyncRequest(
					getRequestParam(), new ResultHandler());

		}
	}

	private class ResultHandler extends EtaoMtopStandardHandler {
		@Override
		public void onSuccessInUI(EtaoMtopResult mtopResult) {
			// Both callbacks clear the running flag and remove the empty footer first, which also
			// turns pull-to-load back on before the reply is processed.
			isRunning = false;
			removeListEmptyView();
			setDataList(mtopResult);
		}

		@Override
		public void onErrorInUI(EtaoMtopResult mtopResult) {
			isRunning = false;
			removeListEmptyView();
			stopLoad();
			mListView.loadError(LIST_HINT_ERROR);
			// Subclass hook, run after the list already shows the error.
			afterOnErrorInUI();
			Log.e("PullListDialog", mtopResult.getMessage());

		}
	}

	/**
	 * Default click handlers for subclasses to override; the click listener ignores the return
	 * value.
	 */
	protected boolean onListItemClick(Object item, int position) {
		return true;
	}

	protected boolean onListItemLongClick(Object item, int position) {
		return true;
	}

}
