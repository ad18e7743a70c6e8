/*
 * Loads a seller's items page by page from a remote connector into a pull-to-refresh list, and
 * subclasses supply the layout, sort number, connector, adapter and empty-list hint. onViewCreated
 * reads the seller id, wires pull-to-refresh to initData and the retry and last-item callbacks to
 * loadData, then calls the subclass init. loadData runs only when no request is in flight and more
 * pages remain, and onPreLoad marks it running and decides whether it is a refresh. The response
 * handler drops callbacks from superseded requests, then either replaces the adapter (first page)
 * or appends to it.
 */
package com.cyrarex.mobile.shop.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyrarex.mobile.common.view.pull.CommonListView;
import com.cyrarex.mobile.common.view.pull.PullToRefreshBase;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.TaskController;
import com.cyrarex.mobile.shop.ShopActivity;
import com.cyrarex.mobile.shop.adapter.ShopAuctionBaseAdapter;
import com.cyrarex.mobile.shop.data.ShopAuctionDO;
import com.cyrarex.mobile.shop.data.ShopAuctionsData;
import com.cyrarex.mobile.shop.util.ShopAuctionParser;
import com.taobao.etao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ShopAuctionBaseFragment extends Fragment {

    protected static final String LIST_HINT_LOADING = "商品加载中";
    protected static final String LIST_HINT_ERROR = "商品加载失败，点击重新加载";
    protected static final String LIST_HINT_FINISH = "所有商品已加载完成";

    /**
     * Each request asks for this many items, and the offset is page times size, so page 2 sends
     * s=40 and n=20.
     */
    private static final int PAGE_SIZE = 20;

    protected LayoutInflater mInflater;
    protected View mFragmentView;
    private long mSellerId;
    protected CommonListView mCommonListView;
    protected ShopAuctionBaseAdapter mAdapter;
    private EtaoMtopConnector mMtopConnector;
    private TaskController mTaskController;
    /**
     * Handler of the latest request; callbacks arriving on any other handler instance are ignored.
     */
    private ShopAuctionHandler mCurrentHandler;
    /**
     * Set by onPreLoad and cleared by the current handler's success or error callback; while true,
     * loadData does nothing.
     */
    protected boolean mIsRunning;
    /**
     * True when the request in flight starts at page 0, which makes its results replace the
     * adapter instead of appending.
     */
    protected boolean mRefresh = true;
    protected boolean mHasNext = true;
    /**
     * Number of non-empty pages received since the last reset; it also sets the request offset.
     */
    protected int mCurrentPage;

    private ShopActivity.ShopFragmentInitCounter mInitCounter;

    /**
     * Set only by initData, as soon as the first request is issued, whether or not it later
     * succeeds.
     */
    private boolean dataLoaded;

    public ShopAuctionBaseFragment() {
	super();
    }

    /**
     * With the no-argument constructor the counter stays null and onViewCreated skips counting.
     */
    public ShopAuctionBaseFragment(ShopActivity.ShopFragmentInitCounter initCounter) {
	super();
	mInitCounter = initCounter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	mInflater = inflater;
	// The inflated view is kept so that later lookups such as the list and the no-data view can
	// find their children.
	mFragmentView = inflater.inflate(getLayoutResourceId(), null);
	return mFragmentView;
    }

    protected abstract int getLayoutResourceId();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	if (this.isAdded()) {
	    // The cast requires the host activity to be ShopActivity; when not added, the seller id
	    // keeps its default of 0.
	    mSellerId = ((ShopActivity) this.getActivity()).getSellerId();
	}

	mCommonListView = (CommonListView) mFragmentView.findViewById(R.id.listview);
	mCommonListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

	    @Override
	    public void onRefresh(PullToRefreshBase<ListView> view) {
		String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
			DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		// 显示最后更新的时间
		view.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// A pull restarts from page 0 through initData.
		initData();
	    }
	});

	mCommonListView.setOnRetryListener(new CommonListView.OnRetryListener() {

	    @Override
	    public void onRetry() {
		loadData();
	    }
	});

	mCommonListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

	    @Override
	    public void onLastItemVisible() {
		// Repeated calls while scrolling are harmless, because loadData returns early while a
		// request runs or after the last page.
		loadData();

	    }
	});

	// The list starts with no adapter; the first non-empty page-0 result installs one.
	mCommonListView.setAdapter(null);

	// 完成初始化
	if (mInitCounter != null) {
	    mInitCounter.add();
	}

	// Runs last, so a subclass that starts loading here finds the list and its listeners ready.
	init();
    }

    protected abstract void init();

    public void initData() {
	// Clearing mIsRunning lets the loadData guard pass; the new handler created there makes late
	// callbacks of the cancelled task be ignored.
	if (mIsRunning && mTaskController != null) {
	    mTaskController.cancelTask();
	    mIsRunning = false;
	}
	mCurrentPage = 0;
	mHasNext = true;
	loadData();

	// 已刷新
	dataLoaded = true;
    }

    private void loadData() {
	if (!mIsRunning && mHasNext) {
	    // Must come before the check below, since it sets mRefresh from the current page.
	    onPreLoad();
	    Map<String, String> params = createParams();
	    // The connector is created once and reused for every later page.
	    if (mMtopConnector == null) {
		mMtopConnector = createConnector();
	    }

	    // The parser is reset only for page-0 loads of sort 1.
	    if (mRefresh && this.getSortNum() == 1) {
		ShopAuctionParser.init();
	    }
	    mCurrentHandler = new ShopAuctionHandler();
	    mTaskController = mMtopConnector.asyncRequest(params, mCurrentHandler);
	}
    }

    protected abstract int getSortNum();

    protected abstract EtaoMtopConnector createConnector();

    private Map<String, String> createParams() {
	Map<String, String> params = new HashMap<String, String>();
	params.put("sellerId", String.valueOf(mSellerId));
	params.put("sort", String.valueOf(getSortNum()));
	params.put("s", String.valueOf(mCurrentPage * PAGE_SIZE));
	params.put("n", String.valueOf(PAGE_SIZE));
	return params;
    }

    protected void onPreLoad() {
	mIsRunning = true;
	mCommonListView.onloading(null);
	if (mCurrentPage > 0) {
	    mRefresh = false;
	} else {
	    mRefresh = true;
	}
    }

    private class ShopAuctionHandler extends EtaoMtopStandardHandler {

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccessInUI(EtaoMtopResult result) {
	    // Identity check: after initData replaces mCurrentHandler, a stale response can neither
	    // clear mIsRunning nor touch the list.
	    if (this != mCurrentHandler) {
		return;
	    }
	    mIsRunning = false;
	    displaySuccess((EtaoMtopResult<ShopAuctionsData>) result);
	}

	@Override
	public void onErrorInUI(EtaoMtopResult result) {
	    if (this != mCurrentHandler) {
		return;
	    }
	    mIsRunning = false;
	    displayFailure();
	}
    }

    private void displaySuccess(EtaoMtopResult<ShopAuctionsData> result) {
	ShopAuctionsData data = result.getData();
	if (data != null) {
	    mHasNext = data.isHasNext();
	    List<ShopAuctionDO> list = data.getAuctions();
	    if (list != null && list.size() > 0) {
		// The page advances only on a non-empty list: page 0 returning 20 items moves to page 1,
		// so the next offset is 20.
		mCurrentPage++;
		if (mRefresh) {
		    mCommonListView.initPinnedHeader(mInflater, R.layout.shop_new_auction_header);
		    mAdapter = createAdapter(list);
		    // Replacing the adapter discards every item shown before the refresh.
		    mCommonListView.setAdapter(mAdapter);
		} else {
		    mAdapter.addNewData(list);
		    mAdapter.notifyDataSetChanged();
		}
	    } else {
		// An empty later page leaves the existing items; only an empty first page hides the list
		// for the subclass hint.
		if (mRefresh) {
		    mCommonListView.setVisibility(View.GONE);
		    showNoDataHint();
		}

	    }
	    // The list's footer state follows the server's hasNext flag, even when the page was empty.
	    if (!mHasNext) {
		mCommonListView.onComplete(LIST_HINT_FINISH);
	    } else {
		mCommonListView.onSuccess();
	    }

	} else {
	    // A response without data is treated like a request error.
	    displayFailure();
	}
    }

    protected abstract ShopAuctionBaseAdapter createAdapter(List<ShopAuctionDO> list);

    protected abstract void showNoDataHint();

    private void displayFailure() {
	// Page and hasNext are left unchanged, so retry requests the same page again.
	mCommonListView.onError(LIST_HINT_ERROR);
    }

    public boolean isDataLoaded() {
	return dataLoaded;
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	// Cancels any pending request so its callback is not delivered after destruction.
	if (mTaskController != null) {
	    mTaskController.cancelTask();
	}
    }
}
