/*
 * Shows a list of logistics details for one order, and offers a static entry point that opens the
 * page through a schema link carrying the order id. onCreate starts the first-page query on the
 * shared TransportDataModel before the list view is looked up. The list is then told about each
 * resume and pause so it can follow the activity's lifecycle.
 */
package com.cyrarex.mobile.wode;

import android.os.Bundle;
import android.widget.ImageView;

import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.mobile.search.TitleBaseActivity;
import com.cyrarex.mobile.ut.AutoUserTrack;
import com.cyrarex.mobile.wode.model.TransportDataModel;
import com.cyrarex.mobile.wode.uicomponent.TransportListView;
import com.taobao.etao.R;

public class TransportActivity extends TitleBaseActivity {

	private TransportListView mListView;
	private ImageView mBackToTop;

	/**
	 * Builds the transport schema with the given order id appended as a query parameter and lets
	 * JumpModule route to the page. The id is concatenated as given, without encoding.
	 */
	public static void start(String orderId) {
		String schema = "etao://transport?orderId="+orderId;
		JumpModule.jumpToPageByEtaoSchema(schema);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transport_activity);
		setHeaderTitle("物流详情");

		TransportDataModel.getInstance(this).queryFirstPage();
		initView();
		AutoUserTrack.HTDaigouOrderTracePage.createForActivity(this);
	}

	private void initView() {
		mListView = (TransportListView) findViewById(R.id.listview);
		mBackToTop = (ImageView) findViewById(R.id.back_to_top);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the lifecycle to the list, which must be found by initView during onCreate
		// first.
		mListView.activityResumed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mListView.activityPaused();
	}

	@Override
	public int getPanelID() {
		return 0;
	}

}
