/*
 * Shows one tab of the message list. The tab index chooses the msg_type for a paged list request,
 * whose results come back as MsgDiscountEvent through EventCenter and feed the RecyclerView
 * adapter. The data model is created and its first page requested in onActivityCreated, and views
 * are looked up and wired in onResume. The fragment listens for events only between onResume and
 * onPause. Pull-to-refresh reloads the first page, scrolling to the end loads the next one, and a
 * back-to-top button appears once the list is scrolled past its first item.
 */
package com.taobao.sns.app.message.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.R;
import com.taobao.sns.app.message.MessageActivity;
import com.taobao.sns.app.message.adapter.MessageRecyclerAdapter;
import com.taobao.sns.app.message.dao.MsgDiscountDataModel;
import com.taobao.sns.app.message.event.MsgDiscountEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.recycler.EndlessRecyclerOnScrollListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class MsgDiscountFragment extends Fragment {
	
	private RecyclerView mRecyclerView;
	private MessageRecyclerAdapter mAdapter;
	private PtrFrameLayout mPtrFrameLayout;
	private View mTopView;
	private MsgDiscountDataModel mDataModel;
	private ISViewContainer mISViewContainer;
	private int mPos;
 	private View mBackTopTop;
	
	/**
	 * The position lives only in a field and is carried across recreation through
	 * onSaveInstanceState, not through fragment arguments.
	 */
	public static MsgDiscountFragment newInstance(int pos) {
		MsgDiscountFragment f = new MsgDiscountFragment();
		f.mPos = pos;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		mTopView = inflater.inflate(R.layout.msg_fragment_layout,null);
		return mTopView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			mPos = savedInstanceState.getInt("pos");
		}
		
		// mPos indexes S_TAB_NAMES, so it must lie within that array's bounds.
		String msgType = MessageActivity.S_TAB_NAMES[mPos];
		mAdapter = new MessageRecyclerAdapter();
		mDataModel = new MsgDiscountDataModel(mPos, ApiInfo.API_MESSAGE_LIST);
		mDataModel.appendParams("msg_type", msgType);
		mDataModel.queryFirstPage();
	}
	
	public void onEvent(MsgDiscountEvent event){
		// Every tab receives every MsgDiscountEvent, so events for another position are dropped
		// here.
		if(mPos != event.mPos)
			return;
		
		if (event.isRequestSuccess) {
			mDataModel.setHasMore(event.mResult.hasMore);
		}

		// Loading state and the refresh spinner are reset whether the request succeeded or failed.
		mDataModel.clearLoadingState();
		mPtrFrameLayout.refreshComplete();
		
		//如果是第一页的话，控制显示空页面
		boolean isFirstPage = mDataModel.isFirstPage();
		// Error and empty views replace the list only on the first page. On later pages an empty
		// list falls through to the adapter update, and a failure returns.
		if (isFirstPage) {
			if (!event.isRequestSuccess) {// 网络不给力
				mISViewContainer.onError(DocModel.getInstance().getString("error_network_available"));
				return;
			} else if (event.mResult.mItemList.isEmpty()) {// 列表数据为空
				mISViewContainer.onEmptyData(DocModel.getInstance().getString("message_content_empty"));
				return;
			}
		}
		
		if (!event.isRequestSuccess) {
			return;
		}
		mISViewContainer.onDataLoaded();
		// isFirstPage is passed so the adapter can tell a fresh first page from a later page.
		mAdapter.setResult(isFirstPage, event.mResult);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so views are looked up and listeners installed again each time.
		// The registration guard keeps the fragment from registering twice.
		initView();
		if (!EventCenter.getInstance().isRegistered(this)) {
			EventCenter.getInstance().register(this);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stays unregistered until the next onResume registers it again.
		EventCenter.getInstance().unregister(this);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("pos", mPos);
	}
	
	private void initView() {
		mPtrFrameLayout = (PtrFrameLayout) mTopView.findViewById(R.id.msg_pull_refresh_layout);
		mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				mDataModel.queryFirstPage();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// The list, not the content view passed in, decides whether pulling down can start
				// a refresh.
				return super.checkCanDoRefresh(frame, mRecyclerView, header);
			}
		});
		
		mISViewContainer = (ISViewContainer) mTopView.findViewById(R.id.msg_info_layout);
		mISViewContainer.setDataTag("mMsgHomeRecycler");
		
		final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView = (RecyclerView) mTopView.findViewById(R.id.msg_fragment_recylerview);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if(newState == RecyclerView.SCROLL_STATE_IDLE){
					int firstPos = layoutManager.findFirstVisibleItemPosition();
					// The button shows only when the first visible item is past position 0 after
					// scrolling stops.
					if(firstPos > 0){
				 		mBackTopTop.setVisibility(View.VISIBLE);
					}else{
						mBackTopTop.setVisibility(View.INVISIBLE);						
					}
				}
			}

			@Override
			public void onLoadMore(int current_page) {
				mDataModel.queryNextPage();
			}
		});
		
		mBackTopTop = mTopView.findViewById(R.id.msg_discount_back_to_top);
		mBackTopTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRecyclerView.scrollToPosition(0);
			}
		});
	}
}
