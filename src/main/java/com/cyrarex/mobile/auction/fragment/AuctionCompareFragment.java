/*
 * Shows a price-comparison list for one item inside a detail screen whose host activity implements
 * ScrollDataSupport. The host supplies the outer scroll view and the item's nid when the view is
 * created. setAuction then supplies the epid and product size and starts loadData, which sends an
 * async request through the connector. AuctionCompareHandler turns the B2C and C2C groups of the
 * response into one flat model list and binds it on the UI thread. Scrolling the list drives the
 * outer scroll view through DetailScrollUtil, and the footer's reload retries the request after
 * one second.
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

import com.cyrarex.mobile.auction.adapter.AuctionCompareAdapter;
import com.cyrarex.mobile.auction.connectorhelper.CompareConnectorHelper;
import com.cyrarex.mobile.auction.data.AuctionCompareModel;
import com.cyrarex.mobile.auction.data.AuctionDO;
import com.cyrarex.mobile.auction.result.AuctionResult;
import com.cyrarex.mobile.auction.result.CompareResult;
import com.cyrarex.mobile.auction.util.DetailScrollUtil;
import com.cyrarex.mobile.auction.view.DetailScrollView;
import com.cyrarex.mobile.common.view.ListFooter;
import com.cyrarex.mobile.common.view.NormalListView;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.List;

public class AuctionCompareFragment extends Fragment {

	private static final int SUCCESS = 1;
	private static final int FAILURE = 0;
	private static final int NODATA = 2;

	private static final String LIST_HINT_ERROR = "比价信息加载失败，点击重新加载";
	private static final String LIST_HINT_LOADING = "比价信息加载中";
	private static final String LIST_HINT_NODATA = "当前商品没有比价信息";

	private AuctionCompareAdapter mAdapter;

	private NormalListView auctionsView;

	/**
	 * A negative value means no comparison is requested: loadData shows the no-data hint and sends
	 * nothing. Zero still sends a request. Only setAuction sets it.
	 */
	private long epid;

	private String productSize;

	private DetailScrollView mScrollView;

	private EtaoMtopConnector mMtopConnector;

	private FragmentActivity mActivity;

	private View mView;

	/**
	 * Stays null if the host has no auction, and is passed unchanged to CompareConnectorHelper.
	 */
	private String nid;

	private CompareResult mResult;

	/**
	 * Rebuilt from scratch on every successful response, so rows from an earlier item never carry
	 * over.
	 */
	private List<AuctionCompareModel> models;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.auction_detail_compare, null);
		// Created with the view, so it exists before any setAuction call can reach loadData.
		mMtopConnector = new EtaoMtopConnector(MtopApiInfo.AUCTION_COMPARE);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		findViews();
		mActivity = getActivity();
		if(mActivity != null){
			// Throws ClassCastException if the host activity does not implement ScrollDataSupport.
			ScrollDataSupport dataSupport = (ScrollDataSupport)mActivity;
			this.mScrollView = dataSupport.getScrollView();
			AuctionResult mAuctionResult = dataSupport.getAuctionResult();
			if(mAuctionResult != null && mAuctionResult.getAuction() != null){
				nid = String.valueOf(mAuctionResult.getAuction()
						.getNid());
			}
		}
	}

	private void findViews() {
		auctionsView = (NormalListView) mView.findViewById(R.id.compare_auctions);
		auctionsView.setOnScrollListener(onScrollListener);
		auctionsView.setLoadListener(new ListViewLoadListenerImpl());
	}

	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Every scroll event hands the list and the "compare" tag to the shared util, so the
			// outer scroll view can react to this list's position.
			DetailScrollUtil.getInstance().controlScrollView(mScrollView, view, "compare");
		}
	};

	private void loadData() {
		// Clearing the adapter first keeps the previous item's rows from showing under the loading
		// hint.
		auctionsView.setAdapter(null);
		auctionsView.loading(LIST_HINT_LOADING);
		if(epid < 0){
			auctionsView.finish(LIST_HINT_NODATA);
		} else {
			CompareConnectorHelper helper = new CompareConnectorHelper(
					nid, String.valueOf(epid),
					productSize);
			mMtopConnector.asyncRequest(helper.getParams(), new AuctionCompareHandler());
		}
	}

	private class AuctionCompareHandler extends EtaoMtopStandardHandler {

		@Override
		public void onSuccessInUI(EtaoMtopResult result) {
			// A null payload becomes an empty CompareResult, so generateModels and hasData can run
			// without null checks.
			mResult = (CompareResult)result.getData();
			if(mResult == null){
				mResult = new CompareResult();
			}
			generateModels();
			// The models are built in every case, but only hasData decides whether they are shown.
			if (mResult.hasData()) {
				mAdapter = new AuctionCompareAdapter(models, mActivity);
				auctionsView.setAdapter(mAdapter);
				auctionsView.disableFooter();
			} else {
				auctionsView.finish(LIST_HINT_NODATA);
			}
		}

		@Override
		public void onErrorInUI(EtaoMtopResult result) {
			auctionsView.error(LIST_HINT_ERROR);
		}

	}

	/**
	 * Needs the view to exist already, because auctionsView is dereferenced before loading starts.
	 * auction must be non-null.
	 */
	public void setAuction(AuctionDO auction, boolean displayAll){
		this.epid = auction.getEpid();
		this.productSize = auction.getProductSize();
		auctionsView.setDisplayAll(displayAll);
		loadData();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			if(msg.what == SUCCESS){
				if(mActivity != null){
					mAdapter = new AuctionCompareAdapter(models, mActivity);
					auctionsView.setAdapter(mAdapter);
					auctionsView.disableFooter();
				}
			} else if(msg.what == FAILURE){
				auctionsView.error(LIST_HINT_ERROR);
			} else if(msg.what == NODATA){
				auctionsView.finish(LIST_HINT_NODATA);
			}
		}
	};

	// Model types: 2 = group title, 1 = B2C auction, 0 = C2C auction
	private void generateModels() {
		// For example, 2 B2C auctions and 1 C2C auction give 5 models: title, B2C, B2C, title,
		// C2C. A null or empty group adds neither a title nor any rows.
		models = new ArrayList<AuctionCompareModel>();
		List<AuctionDO> b2cAuctions = mResult.getB2cAuctions();
		if(b2cAuctions != null && b2cAuctions.size() > 0){
			AuctionCompareModel model = new AuctionCompareModel();;
			model.setType(2);
			model.setTitle("推荐商家");
			models.add(model);
			for(AuctionDO auction : b2cAuctions){
				model = new AuctionCompareModel();
				model.setType(1);
				model.setAuction(auction);
				models.add(model);
			}
		}
		List<AuctionDO> c2cAuctions = mResult.getC2cAuctions();
		if(c2cAuctions != null && c2cAuctions.size() > 0){
			AuctionCompareModel model = new AuctionCompareModel();;
			model.setType(2);
			model.setTitle("推荐淘宝店铺");
			models.add(model);
			for(AuctionDO auction : c2cAuctions){
				model = new AuctionCompareModel();
				model.setType(0);
				model.setAuction(auction);
				models.add(model);
			}
		}
	}

	private class ListViewLoadListenerImpl implements
	ListFooter.ListViewLoadListener {

		@Override
		public void reload() {
			// Waits 1000 ms and then reruns loadData with the same epid, nid and product size,
			// resetting the list to the loading hint.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadData();
				}
			}, 1000);

		}

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    /**
     * Requires onCreateView to have run, since mView is set only there.
     */
    public void hideView(){
        mView.setVisibility(View.GONE);
    }

}
