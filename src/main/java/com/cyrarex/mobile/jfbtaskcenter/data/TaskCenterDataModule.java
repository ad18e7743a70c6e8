/*
 * Fetches task-center data through two MTOP connectors and posts each outcome as a Message to one
 * of two Handlers given at construction. The constructor must run before the static
 * queryTbAppHelperJFB, because it sets the static connectors, handlers and local download store
 * that the query uses, and a later construction replaces them for all callers. queryTbAppHelperJFB
 * sends the JFB counts in arg1 and arg2, with the locally recorded apps as obj, to the second
 * handler. queryAppListFromAppCenter caches a fetched app list in the instance, filters it through
 * getShowAppList and reports to the first handler.
 */
package com.cyrarex.mobile.jfbtaskcenter.data;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cyrarex.mobile.jfbtaskcenter.data.db.DownloadAppData;
import com.cyrarex.mobile.jfbtaskcenter.util.AppInstalledUtil;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.taobao.tao.TaoApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskCenterDataModule {

	private static EtaoMtopConnector jfbConnector = null;

	private static EtaoMtopConnector listConnector = null;

	/**
	 * Stays null until a request returns a list; once set, queryAppListFromAppCenter answers from
	 * it without a network call.
	 */
	private List<TaskCenterListAPPDO> list = null;

	/** parentHandler 父页面的handler对象~ */
	private static Handler parentHandler1;

	/**
	 * Receives the JFB query outcome: what 200000 on success and 210000 on error or missing data,
	 * with arg1 the remaining tasks, arg2 today's JFB and obj the local app list.
	 */
	private static Handler parentHandler2;

	public TaskCenterDataModule(Handler parentHandler1, Handler parentHandler2,
			int taskJifenbao) {
		this.downloadAppData = new DownloadAppData(TaoApplication.context);
		// A null handler leaves the one stored by an earlier construction in place.
		if (parentHandler1 != null) {
			this.parentHandler1 = parentHandler1;
		}
		if (parentHandler2 != null) {
			this.parentHandler2 = parentHandler2;
		}

		this.jfbConnector = new EtaoMtopConnector(MtopApiInfo.TASK_CENTER_JFB);
		this.listConnector = new EtaoMtopConnector(MtopApiInfo.TASK_CENTER_LIST);

	}

	/**
	 * Static store of recorded downloads: addAppInfo writes to it and the JFB query reads it back.
	 */
	static DownloadAppData downloadAppData;

	/**
	 * 查询积分宝任务信息，并附带本地记录的App列表发给parentHandler2
	 */
	public static void queryTbAppHelperJFB() {

		final Map<String, String> dataMap = new HashMap<String, String>();

		jfbConnector.asyncRequest(dataMap, new EtaoMtopStandardHandler() {
			@Override
			public void onErrorInBackground(EtaoMtopResult mtopResult) {
				// Even on error the recorded apps are sent, with counts taken from a fresh result
				// object and so both 0.
				List<TaskCenterListAPPDO> appList = downloadAppData
						.getDownLoadAPP(1);
				Message msg = Message.obtain();
				TbAppHelperResultDO result = new TbAppHelperResultDO();
				msg.what = 210000;
				msg.obj = appList;
				msg.arg1 = result.getRemainTaskNum();
				msg.arg2 = result.getTodayJFB();
				if (TaskCenterDataModule.parentHandler2 != null) {
					TaskCenterDataModule.parentHandler2.sendMessage(msg);
				}
			}

			@Override
			public void onErrorInUI(EtaoMtopResult mtopResult) {

			}

			@Override
			public void onSuccessInBackground(EtaoMtopResult mtopResult) {

				TbAppHelperResultDO result = (TbAppHelperResultDO) mtopResult
						.getData();
				List<TaskCenterListAPPDO> appList = downloadAppData
						.getDownLoadAPP(1);
				Message msg = Message.obtain();
				// A null parse result is reported like an error: code 210000 and zero counts.
				if (result == null) {
					result = new TbAppHelperResultDO();
					msg.what = 210000;
				} else {
					msg.what = 200000;
				}

				msg.obj = appList;
				msg.arg1 = result.getRemainTaskNum();
				msg.arg2 = result.getTodayJFB();
				if (TaskCenterDataModule.parentHandler2 != null) {
					TaskCenterDataModule.parentHandler2.sendMessage(msg);
				}
			}

			@Override
			public void onSuccessInUI(EtaoMtopResult mtopResult) {

			}
		});
	}

	/**
	 * Keeps the offered apps that are not installed or are offered at a higher versionCode than
	 * the installed one, sets needUpdate on the latter, and caps the result at 20. Null input
	 * returns null; null entries and entries with an empty package name are dropped.
	 */
	public static List<TaskCenterListAPPDO> getShowAppList(
			List<TaskCenterListAPPDO> appCenterOriginList) {

		List<TaskCenterListAPPDO> appCenterResult = null;

		if (appCenterOriginList == null) {
			return appCenterResult;
		}

		// 获得已经安装the application
		List<PackageInfo> intallApps = AppInstalledUtil
		        .getIntalledPackageInfo();

		// With no installed package list nothing can be filtered, so the first 20 entries are
		// returned as they are; a 50-item list gives items 0 to 19.
		if (intallApps == null || intallApps.size() == 0) {
			return appCenterOriginList.subList(0,
					Math.min(20, appCenterOriginList.size()));
		}

		appCenterResult = new ArrayList<TaskCenterListAPPDO>();

		for (TaskCenterListAPPDO centerApp : appCenterOriginList) {
			if (centerApp == null) {
				continue;
			}

			String packageName = centerApp.getPackageName();
			if (TextUtils.isEmpty(packageName)) {
				continue;
			}

			int newApkVersionCode = centerApp.getVersionCode();

			boolean needAdd = true;
			boolean hasIntalled = false;

			// The first installed package whose name matches decides the entry.
			for (PackageInfo app : intallApps) {
				String appPackageName = app.packageName;
				if (TextUtils.isEmpty(appPackageName)) {
					continue;
				}
				// 已经安装,判断版本
				if (appPackageName.equals(packageName)) {
					needAdd = true;
					hasIntalled = true;
					int appVersionCode = app.versionCode;
					// An offer at versionCode 12 against installed 10 is kept and marked for
					// update; 10 against 10 is dropped.
					if (newApkVersionCode > appVersionCode) {
						// 需要显示需要更新的app
						centerApp.setNeedUpdate(true);
						needAdd = true;
					} else {
						needAdd = false;
					}
					break;
				}
			}

			// 未安装或需要更新的app才显示
			if (needAdd || !hasIntalled) {
				appCenterResult.add(centerApp);
			}

		}

		// The cap applies after filtering, so up to 20 apps that pass the filter are shown.
		if (appCenterResult.size() > 20) {
			appCenterResult = appCenterResult.subList(0, 20);
		}

		return appCenterResult;
	}

	public List<TaskCenterListAPPDO> getAppListFromAppCenter() {
		return list;
	}

	/**
	 * 从appcenter获得app列表的信息
	 */
	public void queryAppListFromAppCenter() {

		if (list == null) {

			Map<String, String> dataMap = new HashMap<String, String>();
			dataMap.put("groupId", "22");
			dataMap.put("channelId", "2");
			dataMap.put("startRow", "0");
			dataMap.put("pageSize", "50");

			listConnector.asyncRequest(dataMap, new EtaoMtopStandardHandler() {

				@Override
				public void onErrorInBackground(EtaoMtopResult mtopResult) {
					Message msg = Message.obtain();
					msg.what = 32000;
					if (TaskCenterDataModule.parentHandler1 != null) {
						TaskCenterDataModule.parentHandler1.sendMessage(msg);
					}
				}

				@Override
				public void onErrorInUI(EtaoMtopResult mtopResult) {

				}

				@Override
				public void onSuccessInBackground(EtaoMtopResult mtopResult) {

					// The result is cached before reporting; a null result leaves the cache empty,
					// so the next call requests again.
					list = (List<TaskCenterListAPPDO>) mtopResult.getData();
					Message msg = Message.obtain();
					// Codes for the first handler: 32000 no data, 31000 empty list, 30000 with the
					// filtered list in obj.
					if (list == null) {
						msg.what = 32000;
					} else if (list.size() == 0) {
						msg.what = 31000;
					} else {
						List<TaskCenterListAPPDO> showAppList = getShowAppList(list);
						msg.what = 30000;
						msg.obj = showAppList;
					}

					if (TaskCenterDataModule.parentHandler1 != null) {
						TaskCenterDataModule.parentHandler1.sendMessage(msg);
					}
				}

				@Override
				public void onSuccessInUI(EtaoMtopResult mtopResult) {

				}
			});
		} else {
			// Cached path: the same codes as the network path, built at once on the calling
			// thread.
			Message msg = Message.obtain();
			if (list == null) {
				msg.what = 32000;
			} else if (list.size() == 0) {
				msg.what = 31000;
			} else {
				List<TaskCenterListAPPDO> showAppList = getShowAppList(list);
				msg.what = 30000;
				msg.obj = showAppList;
			}

			if (TaskCenterDataModule.parentHandler1 != null) {
				TaskCenterDataModule.parentHandler1.sendMessage(msg);
			}
		}
	}

	public long addAppInfo(TaskCenterListAPPDO listAppItem) {
		// Returns -1 when no store exists, otherwise the value addDownLoadAPP returns.
		long result = -1;
		if (downloadAppData != null) {
			result = downloadAppData.addDownLoadAPP(listAppItem);
		}

		return result;
	}

}
