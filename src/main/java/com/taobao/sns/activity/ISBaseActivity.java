/*
 * Base activity that passes each lifecycle step to the component manager's page router. It builds
 * a tracking page name and merges the launch URI's query data with the intent extras. onResume
 * asks the router whether the app came back from background, then runs foreground tasks and
 * notifies the static listener. The class also manages one progress dialog, a loading flag and an
 * info toast creator that is released in onDestroy. It shows a confirmation dialog before opening
 * an outside URL, and resets the font scale whenever resources are read.
 */
package com.taobao.sns.activity;

import telnenor.com.unwbase.UNWManager;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import anet.channel.util.AppLifecycle;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.BackgroundTaskSchedule;
import com.taobao.sns.infocenter.InfoToastUICreator;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.router.CustomizedUri;
import com.taobao.sns.router.PageRouterHelper;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.EtaoUNWLogger;
import com.taobao.sns.usertrack.IUTPage;
import com.taobao.sns.utils.StatusBarUtil;
import com.taobao.tao.log.TLog;

import in.srain.cube.request.JsonData;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;

/** 实现一个单元的activity */

public class ISBaseActivity extends XActivity implements IUTPage {
	/**
	 * Static, so one listener is shared by every instance. While it is null, no foreground
	 * callback is made and AppLifecycle.onForeground is not called.
	 */
	public static ISForegroundListener sForegroundListener;
	private boolean mLock = false;
	private ProgressDialog mProgressDialog;
	private String mPageName;
	private JsonData mQueryData;
	/**
	 * When true, checkInfoToast creates the creator but does not build the toast itself.
	 */
	private boolean toastNeedPageExtra = false;

	private InfoToastUICreator mInfoToastCreator;

	/**
	 * Returns true only for the first caller after construction or after unlockLoadingLock. Later
	 * calls get false until the flag is cleared.
	 */
	public boolean tryEntryLoadingLock() {
		if (mLock) {
			return false;
		}
		mLock = true;
		return true;
	}

	/**
	 * Empty names are ignored and the previous name is kept. Other names get the "Page_" prefix
	 * once, so "Detail" and "Page_Detail" both store "Page_Detail".
	 */
	@Override
	public void createPage(String pageName) {
		if (TextUtils.isEmpty(pageName)) {
			return;
		}
		if (!pageName.startsWith("Page_")) {
			pageName = "Page_" + pageName;
		}
		mPageName = pageName;
	}

	@Override
	public String getPageName() {
		// Falls back to the class-derived name and caches it. That name has no "Page_" prefix,
		// e.g. "Launch" for LaunchActivity.
		if (TextUtils.isEmpty(mPageName)) {
			mPageName = getSimpleActivityName();
		}
		return mPageName;
	}

	public String getSimpleActivityName() {
		String name = this.getClass().getSimpleName();
		// Cuts the last 8 characters when the name ends in "activity" in any case, e.g.
		// "LaunchActivity" becomes "Launch".
		if (name.toLowerCase().endsWith("activity")) {
			name = name.substring(0, name.length() - "Activity".length());
		}
		return name;
	}

	public void unlockLoadingLock() {
		mLock = false;
	}

	public void tryToHideProcessDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	public void tryToShowProcessDialog() {
		tryToShowProcessDialog(R.string.a09);
	}

	/**
	 * Hides any current dialog first, so at most one is referenced. The new dialog is
	 * indeterminate and the user cannot cancel it.
	 */
	public void tryToShowProcessDialog(int resId) {
		tryToHideProcessDialog();
		if (mProgressDialog == null) {
			mProgressDialog = ProgressDialog.show(this, null, getString(resId), true, false);

		}
	}

	/**
	 * Built once and cached. The early return means later calls skip the extras merge below, so
	 * extras that change after the first call are not seen.
	 */
	public JsonData getQueryData() {
		if (mQueryData != null) {
			return mQueryData;
		}
		if (mQueryData == null) {
			CustomizedUri customizedUri = PageRouterHelper.getUriFromIntent(getIntent());
			if (customizedUri == null) {
				mQueryData = JsonData.newMap();
			} else {
				mQueryData = customizedUri.getQueryData();
			}
		}
		// Covers the case where the router's URI returns null query data.
		if (mQueryData == null) {
			mQueryData = JsonData.newMap();
		}
		// Extras are put after the URI query, so an extra with the same key replaces the query
		// value.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			Set<String> set = bundle.keySet();
			for (String key : set) {
				mQueryData.put(key, bundle.get(key));
			}
		}
		return mQueryData;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWebViewKernelConfig();// WebView kernel setting
		EtaoComponentManager.getInstance().getPageRouter().onCreate(this);
		setStatusBar();
	}

	/** 设置系统状态栏的样式 */
	public void setStatusBar() {
		StatusBarUtil.setColor(this, 0, true);
	}

	@Override
	public void onPause() {
		try {
			super.onPause();
			EtaoComponentManager.getInstance().getPageRouter().onPause(this);
			// When the activity is finishing, the router is told of its destruction already at
			// pause; onDestroy tells it again.
			if (isFinishing()) {
				EtaoComponentManager.getInstance().getPageRouter().onDestroy(this);
			}
		} catch (IllegalArgumentException e) {
			// An IllegalArgumentException from the pause path is logged and reported with the page
			// name instead of crashing.
			TLog.loge("noviewfound-1", "", e);
			AutoUserTrack.sendCustomUT(getPageName(), "noviewfound-1");
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Launch and LaunchGuide pages get no info toast. Any exception while building the
			// toast is swallowed so resume continues.
			if (!getSimpleActivityName().equals("Launch")
				 && !getSimpleActivityName().equals("LaunchGuide") ) {
				checkInfoToast();
			}
		} catch (Exception e) {

		}
		boolean isbackground = EtaoComponentManager.getInstance().getPageRouter().isBackground();
		boolean isfirstEnterHome = EtaoComponentManager.getInstance().getPageRouter().isFirstEnterHome();
		// Pending background work runs only when the app returns from background.
		if (isbackground) {
			BackgroundTaskSchedule.getInstance().excuteToForeground();
		}
		// The listener and the network lifecycle are notified on return from background or on
		// first entry to home, but only when a listener is set.
		if (isbackground || isfirstEnterHome){
			if (sForegroundListener != null) {
				sForegroundListener.beForeground(this);
				// 当app从后台切换到前台的时候，调用此api
				Log.d("awcn AppLifecycle", "onForeground: ");
				AppLifecycle.onForeground();
			}
		}
		EtaoComponentManager.getInstance().getPageRouter().onResume(this);

	}

	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		// A non-default font scale is undone by replacing the whole configuration with defaults,
		// so text keeps its designed size. When the scale is already 1, no update is made.
		if (resources.getConfiguration().fontScale != 1) {
			Configuration configuration = new Configuration();
			configuration.setToDefaults();
			resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		}
		return resources;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		try {
			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			// super.onSaveInstanceState(outState); may cause illegal
			// state exception, but it doesn't matter if we just ignore it
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		EtaoComponentManager.getInstance().getPageRouter().onStop(this);
	}

	@Override
	public void onDestroy() {
		// The router and the toast creator are released before the framework's own teardown.
		EtaoComponentManager.getInstance().getPageRouter().onDestroy(this);
		if (mInfoToastCreator != null) {
			mInfoToastCreator.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Pressing back after state was saved throws IllegalStateException. It is logged and
		// reported with the page name instead of being passed on.
		try {
			super.onBackPressed();
		} catch (IllegalStateException e) {
			TLog.loge("actionafteronsave", "", e);
			AutoUserTrack.sendCustomUT(getPageName(), "actionafteronsave");
		}
	}

	@Override
	public void doReturnBack() {
		super.doReturnBack();
		AutoUserTrack.triggerReturn();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public InfoToastUICreator getInfoToastCreator() {
		return mInfoToastCreator;
	}

	public void setInfoToastCreator(InfoToastUICreator infoToastCreator) {
		mInfoToastCreator = infoToastCreator;
	}

	public void setToastNeedPageExtra(boolean toastNeedPageExtra) {
		this.toastNeedPageExtra = toastNeedPageExtra;
	}

	/**
	 * Creates the toast creator lazily on the first resume that reaches here. It is kept for the
	 * activity's lifetime and destroyed in onDestroy.
	 */
	private void checkInfoToast() {
		if (mInfoToastCreator == null) {
			mInfoToastCreator = new InfoToastUICreator(this);
		}
		// Pages that need extra data skip automatic toast creation here.
		if (toastNeedPageExtra) {
			return;
		}
		String eventName = getPageName();
		mInfoToastCreator.create(eventName);
	}

	/**
	 * Shows a dialog naming the target host. The positive button opens the URL with a VIEW intent;
	 * the negative one finishes this activity unless it is already finishing.
	 */
	public void useHttpsCheckDialog(final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle("提示");
		String domain = "";
		// If the URL cannot be parsed, the host is left out of the message and the dialog is still
		// shown.
		try {
			URL urlDomain = new URL(url);
			domain = urlDomain.getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		builder.setMessage("下个界面不受我们控制哦，请注意安全 " + domain);
		builder.setPositiveButton("浏览器打开", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				EtaoUNWLogger.UntrustedUrl.path("用户选择开启");
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri themeUri = Uri.parse(url);
				intent.setData(themeUri);
				startActivity(intent);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				EtaoUNWLogger.UntrustedUrl.path("用户选择关闭");
				if (!ISBaseActivity.this.isFinishing()){
					ISBaseActivity.this.finish();
				}
			}
		});

		builder.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In debuggable builds, the volume-down key signs the user out and consumes the event.
		if (UNWManager.getInstance().getDebuggable() && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			UserDataModel.getInstance().signOut();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// WebView内核配置，当前为空实现
	private void setWebViewKernelConfig() {
	}

	public ISBaseActivity getISActivity() {
		return this;
	}

}
