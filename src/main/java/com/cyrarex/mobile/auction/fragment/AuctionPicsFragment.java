/*
 * Shows an item's description pictures in a list, for a host that must be NewAuctionActivity and
 * also implement ScrollDataSupport. On view creation it reads the nid from the host's auction
 * result and requests the image URLs asynchronously. AuctionPicsHandler binds the URLs to a
 * DescPicsAdapter that also receives this fragment's handler, through which DELETE_URL messages
 * edit mData. Tapping a picture opens DisplayImagesActivity at that position. The list footer's
 * reload retries after one second, and the host's open-new-auction flag makes onStop detach the
 * adapter and onResume reattach it.
 */
package com.cyrarex.mobile.auction.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.cyrarex.mobile.auction.DisplayImagesActivity;
import com.cyrarex.mobile.auction.NewAuctionActivity;
import com.cyrarex.mobile.auction.adapter.DescPicsAdapter;
import com.cyrarex.mobile.auction.connectorhelper.AuctionPicsConnectorHelper;
import com.cyrarex.mobile.auction.data.AuctionDO;
import com.cyrarex.mobile.auction.data.DisplayImageParam;
import com.cyrarex.mobile.auction.result.AuctionPicsResult;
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

import java.util.List;

public class AuctionPicsFragment extends Fragment {

	private static final int LOAD_SUCCESS = 0;

	private static final int LOAD_FAILURE = 1;

	private static final int NO_DATA = 2;

	/**
	 * Public, unlike the other codes, so any code outside this class that holds the handler can
	 * send it. msg.obj carries the URL to remove.
	 */
	public static final int DELETE_URL = 3;

	private static final String LIST_HINT_ERROR = "商品图片加载失败，点击重新加载";
	private static final String LIST_HINT_LOADING = "商品图片加载中";
	private static final String LIST_HINT_NODATA = "当前商品没有图片";

	private NormalListView picsView;

	private EtaoMtopConnector mMtopConnector;

	private DescPicsAdapter mAdapter;

	private String nid;

	private NewAuctionActivity mActivity;

	private View mView;

	private DetailScrollView mScrollView;

	private AuctionPicsResult result;

	/**
	 * The list that the image viewer receives and that DELETE_URL edits. It is set on each
	 * successful response.
	 */
	private List<String> mData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.auction_detail_pics, null);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// Throws ClassCastException if the host is not NewAuctionActivity. The host is then cast
		// again to ScrollDataSupport.
		mActivity = (NewAuctionActivity)(getActivity());
		mMtopConnector = new EtaoMtopConnector(MtopApiInfo.AUCTION_PICS);
		if(mActivity != null){
			ScrollDataSupport dataSupport = (ScrollDataSupport)mActivity;
			this.mScrollView = dataSupport.getScrollView();
			AuctionResult mAuctionResult = dataSupport.getAuctionResult();
			if(mAuctionResult != null && mAuctionResult.getAuction() != null){
				nid = String.valueOf(mAuctionResult.getAuction()
						.getNid());
			}
		}
		// picsView must be found before loadDescPics uses it. The request uses whatever nid is set
		// at this point, and a later setAuction does not trigger a new request.
		initListView();
		loadDescPics();
	}

	/**
	 * If this is called before onViewCreated, the host's scroll view read there replaces this
	 * value.
	 */
	public void setScrollView(DetailScrollView scrollview){
		this.mScrollView = scrollview;
	}

	private void initListView() {
		picsView = (NormalListView)mView.findViewById(R.id.desc_pics_view);
		picsView.setLoadListener(new ListViewLoadListenerImpl());
		picsView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				DetailScrollUtil.getInstance().controlScrollView(mScrollView, view, "detail");
			}
		});
	}


	private void loadDescPics() {
		picsView.setAdapter(null);
		picsView.loading(LIST_HINT_LOADING);
		// nid may still be null here if the host had no auction.
		AuctionPicsConnectorHelper itemDescConnector = new AuctionPicsConnectorHelper(nid);
		mMtopConnector.asyncRequest(itemDescConnector.getParams(), new AuctionPicsHandler());
	}

	private class AuctionPicsHandler extends EtaoMtopStandardHandler {

		@Override
		public void onSuccessInUI(EtaoMtopResult result) {

			AuctionPicsResult picsResult = (AuctionPicsResult)result.getData();
			if(picsResult == null){
				picsResult = new AuctionPicsResult();
			}
			mData = picsResult.getImages();
			// A null or empty image list shows the no-data hint. Without an activity, the list
			// stays on the loading hint.
			if (mData != null && mData.size() > 0) {
				if(mActivity != null){
					mAdapter = new DescPicsAdapter(mActivity, picsResult.getImages(), handler);
					picsView.setAdapter(mAdapter);
					picsView.disableFooter();
					picsView.setOnItemClickListener(onItemClickListener);
				}
			} else {
				picsView.finish(LIST_HINT_NODATA);
			}
		}

		@Override
		public void onErrorInUI(EtaoMtopResult result) {
			picsView.finish(LIST_HINT_ERROR);
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			if(msg.what == LOAD_SUCCESS){
				if(mActivity != null){
					mAdapter = new DescPicsAdapter(mActivity, result.getImages(), handler);
					picsView.setAdapter(mAdapter);
					picsView.disableFooter();
					picsView.setOnItemClickListener(onItemClickListener);
				}
			} else if(msg.what == LOAD_FAILURE){
				picsView.error(LIST_HINT_ERROR);
			} else if(msg.what == NO_DATA){
				picsView.finish(LIST_HINT_NODATA);
			} else if(msg.what == DELETE_URL){
				Object url = msg.obj;
				// A null obj is ignored.
				if(url != null){
					// Removes the first entry equal to url, then redraws the list. mAdapter exists
					// whenever the adapter that received this handler sends this message.
					mData.remove(url);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes mData directly, and type 1 is the mode passed to the viewer.
			Intent intent = new Intent(mActivity, DisplayImagesActivity.class);
			DisplayImageParam param = new DisplayImageParam();
			param.setType(1);
			param.setImages(mData);
			param.setCurrentItem(position);
			intent.putExtra("imageParam", param);
			mActivity.startActivity(intent);
		}

	};

	private class ListViewLoadListenerImpl implements
	ListFooter.ListViewLoadListener {

		@Override
		public void reload() {
			// Waits 1000 ms and then reruns loadDescPics with the current nid.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadDescPics();
				}
			}, 1000);

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// mAdapter is non-null only after a successful load with images, so nothing happens before
		// then.
		if(mAdapter != null){
			resumePics();
		}
	}

	private void resumePics() {
		if(mActivity != null){
			// Consumes the flag. For example, if the flag was true at onStop, the list was
			// detached; here it is reattached and the flag is reset to false. If the flag was
			// false at onStop, nothing was detached and nothing happens here.
			if(mActivity.isOpenNewAuction()){
				picsView.setAdapter(mAdapter);
				mActivity.setOpenNewAuction(false);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if(mAdapter != null){
			removePics();
		}
	}

	private void removePics() {
		if(mActivity != null){
			// Detaches the adapter only while the flag is set, and the flag is left set so
			// onResume can reattach the adapter.
			if(mActivity.isOpenNewAuction()){
				picsView.setAdapter(null);
			}
		}
	}

	/**
	 * Updates only nid. The list is not reloaded until the footer's reload runs loadDescPics.
	 */
	public void setAuction(AuctionDO auction){
		if(auction != null){
			nid = String.valueOf(auction.getNid());
		}
	}

}
