/*
 * Takes a scanned code and its format from the launching intent, looks the code up in the
 * background and routes the user by the outcome. onCreate posts MSG_EXCUTEBYCODE to a SafeHandler
 * whose callback is this activity. handleMessage then runs executeByCode, which hands a
 * ScanCodeSearchTask to a one-thread ThreadPage when the format is EAN-13 or EAN-8 and the network
 * is up. Results return as messages: a found code is dispatched as event 10 or 6 and saved to the
 * history and keyword stores, while each negative message code doubles as the id of the dialog
 * that onCreateDialog builds.
 */
package com.taobao.etao;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.threadpool2.ThreadPage;
import android.taobao.tutil.NetWork;
import android.taobao.tutil.SafeHandler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.taobao.etao.data.HistoryData;
import com.taobao.etao.domain.HistoryDO;
import com.taobao.statistic.CtrlType;
import com.taobao.statistic.EventHelper;
import com.taobao.statistic.TBStatisticProxy;

import unnamed.DisplayUtil;
import unnamed.EventDispatcher;
import unnamed.KeywordRecorder;
import unnamed.ScanCodeSearchTask;
import unnamed.ScanMtopErrorListener;
import unnamed.ScanNetworkErrorListener;
import unnamed.ScanNotBarcodeContinueListener;
import unnamed.ScanNotBarcodeExitListener;
import unnamed.ScanNotFoundBackListener;
import unnamed.ScanNotFoundContinueListener;
import unnamed.ScanTimeoutListener;

/**
 * 扫描条形码界面
 */
public class EtaoScanResultActivity extends BaseActivity implements Handler.Callback {
	public ProgressBar mProgressBarDefault = null;
	/** 安全handler **/
	public SafeHandler mHandler = null;
	private ThreadPage mThread = null;
	/** 历史记录util **/
	private HistoryData mHistoryData = null;
	/**
	 * mCode and mResultFormat hold the trimmed intent extras; executeByCode passes mCode to the
	 * search task.
	 */
	private String mCode = null;
	private String mResultFormat = null;
	public static final String tag = "【EtaoScanResultActivity】---->";

	/**
	 * Intent extra keys read in onCreate; both extras must be present, since getStringExtra
	 * returns null for a missing key and trim would then throw.
	 */
	public static final String CODE = "code";
	public static final String RESULT_FORMAT = "resultFormat";

	public static final String BARCODE_NULL = "barcode_null";

	/**
	 * Non-negative codes drive the normal flow; negative ones report failures and go unchanged to
	 * showDialog, so they also serve as dialog ids in onCreateDialog.
	 */
	public static final int MSG_EXCUTEBYCODE = 0;
	public static final int MSG_BARCODE_FOUND = 1;

	public static final int MSG_NETWORK_ERROR = -1;
	public static final int MSG_MTOP_ERROR = -2;
	public static final int MSG_BARCODE_NOT_FOUND = -3;
	public static final int MSG_TIMEOUT = -4;
	public static final int MSG_NOT_BARCODE = -5;

	/**
	 * Keys of the Bundle attached to an MSG_BARCODE_FOUND message.
	 */
	public static final String SEARCH_RESULT_BARCODE = "barcode";
	public static final String SEARCH_RESULT_EPID = "epid";

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_EXCUTEBYCODE: {
			// 启动搜索
			executeByCode(mCode, mResultFormat);
		}
			break;
		case MSG_BARCODE_FOUND: {
			// 跳转到商品详情页或搜索列表
			Bundle data = msg.getData();
			String barCode = data.getString(SEARCH_RESULT_BARCODE);
			String epid = data.getString(SEARCH_RESULT_EPID);
			// A missing or empty barcode ends this case with no navigation and no history entry.
			if (barCode != null && barCode.length() > 0) {
				// With an epid the result goes to event 10 carrying pid and keyword; without one
				// it goes to event 6 carrying the barcode as q. Both branches record a statistic
				// tagged with the scanned mCode.
				if (epid != null && epid.length() > 0) {
					TBStatisticProxy.Adv
							.onEvent(EventHelper.getPage("Home"),
									2101, EventHelper
											.getCtrl(CtrlType.BUTTON,
													"BarCodeSearchToDetail"),
									"barcode=" + mCode);
					Bundle b = new Bundle();
					b.putString("pid", epid);
					b.putString("keyword", barCode);
					EventDispatcher.getInstance().dispatch(
							10, b);
				} else {
					TBStatisticProxy.Adv
							.onEvent(EventHelper.getPage("Home"),
									2101, EventHelper
											.getCtrl(CtrlType.BUTTON,
													"BarCodeSearchToSearchList"),
									"barcode=" + mCode);
					Bundle b = new Bundle();
					b.putString("q", barCode);
					EventDispatcher.getInstance().dispatch(
							6, b);
				}
				// History entries from scans use type "2".
				HistoryDO doHis = new HistoryDO();
				doHis.setWord(barCode);
				doHis.setType("2");

				// HistoryData is created on the first found result and reused afterwards; the
				// history step is skipped while the application context is still null.
				if (mHistoryData == null && ETaoApplication.context != null) {
					mHistoryData = new HistoryData(ETaoApplication.context);
				}

				if (mHistoryData != null && doHis != null) {
					mHistoryData.addHistory(doHis);
				}
				DisplayUtil displayUtil = DisplayUtil.getInstance();
				if (displayUtil != null) {
					displayUtil.setLastKeyword(barCode);
				}
				KeywordRecorder.record(barCode);
			}
		}
			break;
		// Logged as unavailable before the not-found dialog is shown.
		case MSG_BARCODE_NOT_FOUND: {
			TBStatisticProxy.Adv.onEvent(EventHelper.getPage("Home"),
					2101, EventHelper.getCtrl(
							CtrlType.BUTTON, "BarCodeSearchUnavailable"),
					"barcode=" + mCode);
			showDialog(MSG_BARCODE_NOT_FOUND);
		}
			break;
		case MSG_MTOP_ERROR:
			showDialog(MSG_MTOP_ERROR);
			break;

		case MSG_NETWORK_ERROR:
			showDialog(MSG_NETWORK_ERROR);
			break;

		case MSG_TIMEOUT:
			showDialog(MSG_TIMEOUT);
			break;

		case MSG_NOT_BARCODE:
			showDialog(MSG_NOT_BARCODE);
			break;
		default:
			break;
		}
		return true;
	}

	private void executeByCode(String code, String resultFormat) {
		// Format names are compared ignoring case, so "ean_13" also matches; any other format
		// gives MSG_NOT_BARCODE without a network check.
		if (resultFormat.compareToIgnoreCase("EAN_13") == 0
				|| resultFormat.compareToIgnoreCase("EAN_8") == 0) {
			if (NetWork.isNetworkAvailable(ETaoApplication.context)) {
				// The task is queued on the single-thread pool created in onCreate, so searches
				// run one at a time.
				mThread.execute(new ScanCodeSearchTask(this, mCode), 1);
			} else {
				// Failures go through the handler instead of opening the dialog directly, so they
				// take the same handleMessage path as task results.
				mHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
			}
		} else {
			mHandler.sendEmptyMessage(MSG_NOT_BARCODE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanresult);
		// The handler and the thread pool must exist before the message is posted, because
		// handleMessage and executeByCode use both.
		mHandler = new SafeHandler(this);
		mThread = new ThreadPage(1);
		mProgressBarDefault = (ProgressBar) findViewById(R.id.progress_bar);
		mProgressBarDefault.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		mCode = intent.getStringExtra(CODE).trim();
		mResultFormat = intent.getStringExtra(RESULT_FORMAT).trim();
		// The search starts from a posted message rather than a direct call, so it runs after
		// onCreate returns.
		mHandler.sendEmptyMessage(MSG_EXCUTEBYCODE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key code.
		return true;
	}

	/**
	 * 返回面板的ID
	 */
	@Override
	public int getPanelID() {
		return 11;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected Dialog onCreateDialog(int tag) {
		final AlertDialog dialog;
		// Every dialog is non-cancelable, so it closes only through its buttons, whose listeners
		// receive this activity.
		switch (tag) {

		case MSG_NETWORK_ERROR:
			dialog = new AlertDialog.Builder(this).setTitle("网络连接失败，请检查网络设置")
					.setCancelable(false).setPositiveButton("返回",
							new ScanNetworkErrorListener(this)).create();
			return dialog;

		case MSG_MTOP_ERROR:
			dialog = new AlertDialog.Builder(this).setTitle("网络接口请求失败，请稍后再试")
					.setCancelable(false).setPositiveButton("返回",
							new ScanMtopErrorListener(this)).create();
			return dialog;

		case MSG_BARCODE_NOT_FOUND:
			dialog = new AlertDialog.Builder(this).setTitle("抱歉，没有找到该商品")
					.setCancelable(false).setNegativeButton("返回",
							new ScanNotFoundBackListener(this))
					.setPositiveButton("继续",
							new ScanNotFoundContinueListener(this)).create();
			return dialog;

		case MSG_TIMEOUT:
			dialog = new AlertDialog.Builder(this).setTitle("网络请求超时")
					.setCancelable(false).setPositiveButton("返回",
							new ScanTimeoutListener(this)).create();
			return dialog;

		case MSG_NOT_BARCODE:
			dialog = new AlertDialog.Builder(this).setTitle("抱歉，暂时只支持一维码扫描")
					.setCancelable(false).setPositiveButton("继续",
							new ScanNotBarcodeContinueListener(this))
					.setNegativeButton("退出", new ScanNotBarcodeExitListener(this))
					.create();
			return dialog;
		}
		// Any other id gets no dialog.
		return null;
	}
}
