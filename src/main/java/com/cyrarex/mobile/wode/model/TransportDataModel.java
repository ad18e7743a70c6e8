/*
 * Singleton paging model for an order's transport list, built like MyOrderDataModel but with empty
 * prepare methods. sendRequest calls the transport API with a parameter array holding the literal
 * key "orderId". updatePageInfo uses the received list's size as the total. The base class's
 * no-more-data callback posts TransportNoDataEvent on the bus.
 */
package com.cyrarex.mobile.wode.model;

import android.content.Context;

import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.haitao.dao.HaitaoQuery;
import com.cyrarex.mobile.haitao.dao.ListDataModel;
import com.cyrarex.mobile.haitao.util.request.Request;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.wode.data.TransportResult;
import com.cyrarex.mobile.wode.event.TransportNoDataEvent;

public class TransportDataModel extends ListDataModel<TransportResult.Item>{

	private static TransportDataModel mDataModel;
	
	private static final int PAGE_SIZE = 10;


	private Context mContext;

	private TransportDataModel(Context ctx) {
		super(MtopApiInfo.HAITAO_INDEX, new HaitaoQuery(), PAGE_SIZE, true);
		// Unlike MyOrderDataModel, this keeps the given Context itself rather than its application
		// Context, so the singleton holds whichever Context first created it.
		mContext = ctx;
	}

	public static TransportDataModel getInstance(Context ctx) {
		if (mDataModel == null) {
			mDataModel = new TransportDataModel(ctx);
		}
		return mDataModel;
	}

	public void updatePageInfo(TransportResult result) {
		
		if (result == null) {
			mPageInfo.updateListInfo(null, 0);
		} else {
			// The total is the received row count rather than a server total, so 7 items give a
			// total of 7; itemList must be non-null here or size() throws.
			mPageInfo.updateListInfo(result.itemList, result.itemList.size());
		}
	}


	@Override
	protected void prepareFirstParams() {

	}

	@Override
	protected void prepareNextParams() {

	}

	@Override
	protected void mtopRequestSuceess(EtaoMtopResult mtopResult) {

	}

	@Override
	protected void mtopRequestFailed(EtaoMtopResult mtopResult) {

	}

	@Override
	public void sendRequest() {
		Request.mtopInstance(mContext, MtopApiInfo.MY_TRANSPORT)
		.loadParams(new String[]{"orderId"})
		.asyncRequest();
	}

	@Override
	protected void noMoreDataEvent() {
		BusProvider.getInstance().post(
				new TransportNoDataEvent());
		
	}

}
