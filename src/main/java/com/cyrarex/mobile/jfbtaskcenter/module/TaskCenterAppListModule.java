/*
 * Drives a ListView of downloadable apps from the results of a TaskCenterDataModule query.
 * initView starts the query and installs the footer and an empty adapter. myHandler then receives
 * MSG_OK, MSG_ERROR or MSG_EMPTY, replaces the adapter and sets the footer text. The footer's
 * displayed text also decides what a footer click does. Item clicks require the app-center flag;
 * when remainTimes, pushed in through RemainTimesObserver, is zero, a confirmation dialog comes
 * before the download is launched and recorded.
 */
package com.cyrarex.mobile.jfbtaskcenter.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.mobile.common.uicomponent.CommonAlertDialog;
import com.cyrarex.mobile.jfbtaskcenter.adapter.TaskCenterListAdpater;
import com.cyrarex.mobile.jfbtaskcenter.data.TaskCenterDataModule;
import com.cyrarex.mobile.jfbtaskcenter.data.TaskCenterListAPPDO;
import com.cyrarex.mobile.jfbtaskcenter.observer.RemainTimesObserver;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.taobao.etao.R;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务中心模块，列表项
 */
public class TaskCenterAppListModule implements RemainTimesObserver {
	private TaskCenterDataModule mTaskDataModule;
	private LinearLayout mFooterLayout;
	private TextView mFooterMsgText;
	private TaskCenterListAdpater mListAdapter;
	private Context context;
	private ListView listView;
	/**
	 * Stays 0 until updateRemainTimes is called, so item clicks show the confirmation dialog until
	 * then.
	 */
	private int remainTimes = 0;

	private static final String FOOTER_VIEW_EMPTY_MSG = "数据已经加载完毕";
	private static final String FOOTER_VIEW_ERROR_MSG = "加载失败啦。点击重新加载";
	private static final String FOOTER_VIEW_SUCCESS_MSG = "查看更多下载";

	public static final int MSG_OK = 30000;
	public static final int MSG_EMPTY = 31000;
	public static final int MSG_ERROR = 32000;

	public static final String ALERT_NO_JFB_DOWNLOAD = "拿不到集分宝也要下载？";

	public TaskCenterAppListModule(Context c, ListView lv) {
		listView = lv;
		context = c;
		// Field initializers run before the constructor body, so myOnItemClickListener is already
		// set here.
		listView.setOnItemClickListener(myOnItemClickListener);
	}

	public void initView() {
		if (mTaskDataModule == null) {
			// Created lazily and reused by click, so results always return to myHandler.
			mTaskDataModule = new TaskCenterDataModule(this.myHandler, null, 1);
		}
		mTaskDataModule.queryAppListFromAppCenter();

		// Inflated once, so the text below stays the footer the list shows.
		if (mFooterLayout == null) {
			mFooterLayout = (LinearLayout) LayoutInflater.from(TaoApplication.context)
					.inflate(R.layout.task_center_footer, null);
		}
		// Prevents a second footer when initView is called again.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(mFooterLayout);
		}

		// myHandler writes the load state into this view, so it must be set before a result
		// message is handled.
		mFooterMsgText = (TextView) mFooterLayout.findViewById(R.id.task_center_footer_msg);

		// Placeholder until myHandler installs an adapter with the real list; it is not kept in
		// mListAdapter.
		TaskCenterListAdpater adapter = new TaskCenterListAdpater(context, new ArrayList<TaskCenterListAPPDO>());
		if (listView != null) {
			listView.setAdapter(adapter);
		}
	}

	AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
			// Footer rows report id -1 through the list's wrapping adapter, which separates them
			// from app rows.
			if (id == -1) { //最后一行的footer被点击
				TextView textView = (TextView) view.findViewById(R.id.task_center_footer_msg);
				if (textView != null) {
					String msg = textView.getText().toString();
					if (!TextUtils.isEmpty(msg)) {
						// The success text opens the app-center app; the error and empty texts
						// both rerun the query.
						if (msg.equals(FOOTER_VIEW_SUCCESS_MSG)) {
							try {
								PackageManager packageManager = context.getPackageManager();
								Intent intent = packageManager.getLaunchIntentForPackage("com.taobao.appcenter");
								context.startActivity(intent);
							} catch (Exception e) {
								// Failures to start the launch intent are printed and ignored.
								e.printStackTrace();
							}
						} else {
							mTaskDataModule.queryAppListFromAppCenter();
						}
					}
				}
			} else {

				// Item clicks do nothing unless the app-center flag is set.
				if (TaskCenterTbAppCenterModule.sTBAppCenterInstalled) {

					LinearLayout layout = (LinearLayout) view;
					ImageView imageView = (ImageView) layout.findViewById(R.id.task_center_logo);
					if (imageView != null) {
						// The record comes from the logo view's tag, and rows without one are
						// ignored.
						final TaskCenterListAPPDO record = (TaskCenterListAPPDO) imageView.getTag();
						if (record != null) {
							if(remainTimes == 0){
								dialog(record);
							}else{
								click(record);
							}
						}
					}
				}
			}
		}
	};

	/**
	 * 商业化下载区域点击事件
	 */
	private void click(final TaskCenterListAPPDO record) {
		try {
			TBS.Page.buttonClicked("Download");
			Intent intent = new Intent();
			intent.setAction("com.taobao.appcenter.export.detail");
			// The detail screen is chosen by the action string and the record's app id; if it
			// can't start, the download is still recorded below.
			intent.putExtra("key_appId", record.getAppId());
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mTaskDataModule == null) {
			mTaskDataModule = new TaskCenterDataModule(myHandler, null, 1);
		}
		// Records the download through the data module even when starting the detail screen
		// failed.
		mTaskDataModule.addAppInfo(record);
	}

	/**
	 * 商业化下载区域点击事件
	 */
	protected void dialog(final TaskCenterListAPPDO record) {
		String alertMsg = null;
		// A logged-out user only gets a login prompt, and confirming it does nothing because of
		// the check in the click listener.
		if (LoginInfo.getInstance().isLogin()) {
			alertMsg = "拿不到集分宝也要下载？";
		} else {
			alertMsg = "请先登录吧";
		}
		// context must be an Activity here, or the cast throws.
		CommonAlertDialog dialog = new CommonAlertDialog(((Activity) context), "提示", alertMsg, "确定", "取消", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (LoginInfo.getInstance().isLogin()) {
					click(record);
				}
			}
		});
		dialog.show();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates this module, and
	 * messages are handled there.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_OK:
					List<TaskCenterListAPPDO> appList = (List<TaskCenterListAPPDO>) msg.obj;
					// Each result installs a new adapter instead of updating the old one.
					mListAdapter = new TaskCenterListAdpater(context, appList);
					listView.setAdapter(mListAdapter);
					mFooterMsgText.setText(FOOTER_VIEW_SUCCESS_MSG);
					break;
				case MSG_ERROR:
					mListAdapter = new TaskCenterListAdpater(context, new ArrayList<TaskCenterListAPPDO>());
					listView.setAdapter(mListAdapter);
					mFooterMsgText.setText(FOOTER_VIEW_ERROR_MSG);
					break;
				case MSG_EMPTY:
					mListAdapter = new TaskCenterListAdpater(context, new ArrayList<TaskCenterListAPPDO>());
					listView.setAdapter(mListAdapter);
					mFooterMsgText.setText(FOOTER_VIEW_EMPTY_MSG);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void updateRemainTimes(int remainTimes) {
		// Read on each item click; zero routes the click through dialog.
		this.remainTimes = remainTimes;
	}
}
