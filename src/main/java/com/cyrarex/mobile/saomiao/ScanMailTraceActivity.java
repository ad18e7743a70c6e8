/*
 * Shows the steps of one parcel trace as a list. onCreate takes the trace either from the saved
 * state or from the first entry of the static ScanData.sMailTraceData. It reverses the trace's
 * stepInfo array, adds a header with the company name and the mailNo extra plus a footer, and then
 * fills the adapter. Each row is drawn by ViewHolder, which highlights row 0 and greys the rest.
 * onDestroy clears both this page's trace and the static data.
 */
package com.cyrarex.mobile.saomiao;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.mobile.common.util.TimeFromWhen;
import com.cyrarex.mobile.saomiao.data.ScanData;
import com.cyrarex.mobile.saomiao.data.ScanHistoryData;
import com.cyrarex.mobile.search.TitleBaseActivity;
import com.taobao.etao.R;

import in.srain.cube.request.JsonData;
import in.srain.cube.views.list.ListViewDataAdapter;
import in.srain.cube.views.list.ViewHolderBase;
import in.srain.cube.views.list.ViewHolderCreator;

import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("InflateParams")
public class ScanMailTraceActivity extends TitleBaseActivity {
	private JsonData mTraceJsonData;
	private ListView mListView;
	private ListViewDataAdapter<JsonData> mListViewDataAdpter;
	/**
	 * Row 0 uses the two "First" colors and every later row uses the two "Other" colors;
	 * ViewHolder.showData makes that choice.
	 */
	private static final int sColorTimeFirst = Color.parseColor("#377bee");
	private static final int sColorTimeOther = Color.parseColor("#9a9a9a");
	private static final int sColorStepDescFirst = Color.parseColor("#000000");
	private static final int sColorStepDescOther = Color.parseColor("#666666");

	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public int getPanelID() {
		return 65;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_mail_trace_activity, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setHeaderTitle("快递单查询");
		// Reads the shared static result from ScanData, first trace only, so it must be filled
		// before this activity starts. onDestroy clears it again, so a recreated page reads the
		// trace it saved in onSaveInstanceState instead.
		mTraceJsonData = savedInstanceState != null ? JsonData.create(savedInstanceState.getString("mailTrace"))
				: ScanData.sMailTraceData.optJson("data").optJson("traces").optJson(0);
		// The step list is copied and then reversed, so the last element of stepInfo becomes row
		// 0, which is the highlighted row. For example, steps [A, B, C] show as C, B, A, with C
		// highlighted. An empty stepInfo gives an empty list, which makes the footer keep its
		// notice.
		ArrayList<JsonData> list = mTraceJsonData.optJson("stepInfo").toArrayList();
		Collections.reverse(list);
		mListView = (ListView) findViewById(R.id.list_scan_mail_trace_steps);
		mListViewDataAdpter = new ListViewDataAdapter<JsonData>(new ViewHolderCreator<JsonData>() {
			@Override
			public ViewHolderBase<JsonData> createViewHolder() {
				return new ViewHolder();
			}
		});
		// The header and footer are added before setAdapter, because older ListView versions throw
		// if addHeaderView comes after the adapter. The starting intent must carry extras, since
		// getExtras() is dereferenced directly.
		processHeaderAndFooter(getIntent().getExtras().getString("mailNo"), 0 == list.size());
		mListView.setAdapter(mListViewDataAdpter);
		// The data is added only after the adapter is attached, so notifyDataSetChanged is needed
		// to draw the rows.
		mListViewDataAdpter.getDataList().addAll(list);
		mListViewDataAdpter.notifyDataSetChanged();
		createPage("Page_BarCodeExpressList");
	}

	/**
	 * isEmpty is true when there are no steps. In that case the footer's notice stays visible and
	 * nothing is added to the scan history.
	 */
	private void processHeaderAndFooter(String orderNo, boolean isEmpty) {
		//头部：物流商名称 + 快递单号
		View headerView = LayoutInflater.from(this).inflate(R.layout.scan_mail_trace_item_header, null);
		TextView companyNameTextView = (TextView) headerView.findViewById(R.id.tv_item_scan_mail_trace_header_company_name);
		companyNameTextView.setText(mTraceJsonData.optString("companyName"));
		TextView orderNoTextView = (TextView) headerView.findViewById(R.id.tv_item_scan_mail_trace_header_order_no);
		orderNoTextView.setText(orderNo);
		mListView.addHeaderView(headerView);

		//尾部：暂无更多快递物流信息
		View footerView = LayoutInflater.from(this).inflate(R.layout.scan_mail_trace_item_footer, null);
		if (!isEmpty) {
			//隐藏尾部暂无更多快递物流信息
			View noTraceTextView = footerView.findViewById(R.id.tv_item_scan_mail_trace_footer_no_trace);
			noTraceTextView.setVisibility(View.GONE);
			// A history record, built from the order number and company name, is written only when
			// at least one step exists.
			ScanHistoryData.addMailTraceRecord(orderNo, mTraceJsonData.optString("companyName"));
		}
		mListView.addFooterView(footerView);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The whole trace is stored as JSON text, because onDestroy nulls the static source and a
		// recreated page could not read it again.
		outState.putString("mailTrace", mTraceJsonData.toString());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mTraceJsonData = null;
		ScanData.sMailTraceData = null;
	}

	/**
	 * Builds one step row. createView looks up the three TextViews once, and showData fills them
	 * for whatever position the row is reused at.
	 */
	private class ViewHolder extends ViewHolderBase<JsonData> {
		private TextView mTimeTextView;
		private TextView mTimeDescTextView;
		private TextView mStepDescTextView;

		@Override
		public View createView(LayoutInflater layoutInflater) {
			View v = layoutInflater.inflate(R.layout.scan_mail_trace_item, null);
			v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			mTimeDescTextView = (TextView) v.findViewById(R.id.tv_item_scan_mail_trace_time_desc);
			mTimeTextView = (TextView) v.findViewById(R.id.tv_item_scan_mail_trace_time);
			mStepDescTextView = (TextView) v.findViewById(R.id.tv_item_scan_mail_trace_step_desc);
			return v;
		}

		@Override
		public void showData(int position, JsonData itemData) {
			// Both branches set the background and both colors, because recycled rows would
			// otherwise keep the highlight from an earlier position.
			if (0 == position) {
				mTimeDescTextView.setBackgroundResource(R.drawable.bg_scan_mail_trace_step_time_desc_light);
				mTimeTextView.setTextColor(sColorTimeFirst);
				mStepDescTextView.setTextColor(sColorStepDescFirst);
			} else {
				mTimeDescTextView.setBackgroundResource(R.drawable.bg_scan_mail_trace_step_time_desc_grey);
				mTimeTextView.setTextColor(sColorTimeOther);
				mStepDescTextView.setTextColor(sColorStepDescOther);
			}

			// The relative-days label is computed from statusTime, parsed to milliseconds and
			// compared against the current clock. The raw statusTime string is shown separately
			// below it.
			mTimeDescTextView.setText(TimeFromWhen.daysAgo(TimeFromWhen.stringToLong(itemData.optString("statusTime")),
					System.currentTimeMillis()));
			mTimeTextView.setText(itemData.optString("statusTime"));
			mStepDescTextView.setText(itemData.optString("statusDesc"));
		}
	}
}
