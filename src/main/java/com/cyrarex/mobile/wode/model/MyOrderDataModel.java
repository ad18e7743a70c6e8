/*
 * Singleton paging model for the order list. It builds start and count parameters for the first
 * and next pages, sends the order API request asynchronously, and posts MyOrderNoDataEvent when
 * the base class reports no more data. Responses are not handled here. MyOrderListView receives
 * them from the bus, pushes them back in through updatePageInfo and updateLoadingState, and then
 * reads the list with getMyPageInfo.
 */
package com.cyrarex.mobile.wode.model;

import android.content.Context;

import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.haitao.dao.HaitaoQuery;
import com.cyrarex.mobile.haitao.dao.ListDataModel;
import com.cyrarex.mobile.haitao.util.request.Request;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.wode.data.MyOrderResult;
import com.cyrarex.mobile.wode.event.MyOrderNoDataEvent;

import in.srain.cube.views.list.ListPageInfo;

public class MyOrderDataModel extends ListDataModel<MyOrderResult.OrderItem>{

	private static MyOrderDataModel mDataModel;

	private Context mContext;
	
	/**
	 * Passed to the base class and sent as n on every page request.
	 */
	private static final int PAGE_SIZE = 10;


	/**
	 * Private so instances come only from getInstance; the application Context of the first Context
	 * passed is kept for every request.
	 */
	private MyOrderDataModel(Context ctx) {
		super(MtopApiInfo.HAITAO_INDEX, new HaitaoQuery(), PAGE_SIZE, true);
		mContext = ctx.getApplicationContext();
	}

	/**
	 * Lazy, unsynchronized singleton; once the instance exists, later ctx arguments are ignored.
	 */
	public static MyOrderDataModel getInstance(Context ctx) {
		if (mDataModel == null) {
			mDataModel = new MyOrderDataModel(ctx);
		}
		return mDataModel;
	}

	/**
	 * A null result is passed on as a null list with total 0; otherwise the result's rows and its
	 * server total go to the page info.
	 */
	public void updatePageInfo(MyOrderResult result) {
		
		if (result == null) {
			mPageInfo.updateListInfo(null, 0);
		} else {
			mPageInfo.updateListInfo(result.orderItems, result.total);
		}
	}

	public void updateLoadingState(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public ListPageInfo<MyOrderResult.OrderItem> getMyPageInfo() {
		return mPageInfo;
	}

	@Override
	protected void prepareFirstParams() {
		// Clearing first drops parameters left from earlier pages; the first page starts at offset
		// 0 with PAGE_SIZE rows, giving s=0, n=10.
		mParams.clear();
		mParams.put("s", "0");
		mParams.put("n", String.valueOf(PAGE_SIZE));
	}

	@Override
	protected void prepareNextParams() {
		// start位置
		mParams.put("s", String.valueOf(mPageInfo.getStart()));
		mParams.put("n", String.valueOf(PAGE_SIZE));
	}

	@Override
	protected void noMoreDataEvent() {
		BusProvider.getInstance().post(
				new MyOrderNoDataEvent());
	}

	@Override
	protected void mtopRequestSuceess(EtaoMtopResult mtopResult) {

	}

	@Override
	protected void mtopRequestFailed(EtaoMtopResult mtopResult) {

	}

	@Override
	public void sendRequest() {
		
		// mParams, as filled by the prepare methods, is sent unchanged, and this class does not
		// read the response.
		Request.mtopInstance(mContext, MtopApiInfo.MY_ORDER)
		.loadParams(mParams)
		.asyncRequest();
		
	}

}
