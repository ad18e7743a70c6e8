/*
 * Reads the app's display name and a "ttid" string resource from a Context, and supplies a
 * ThreadExecutor that runs Runnables on AsyncTask background threads, optionally after a delay.
 * Every method first reads its class's static $ipChange field; when it is set, the call and its
 * arguments go to ipc$dispatch and that result is returned instead of the method body running.
 */
package com.taobao.update.wrapper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.update.adapter.ThreadExecutor;

public class AppInfoHelper {

	public static volatile transient IpChange $ipChange;

	public static String getAppDispName(Context context){
		IpChange ipChange = $ipChange;
		if (ipChange != null && ipChange instanceof IpChange) {
			return (String) ipChange.ipc$dispatch("getAppDispName.(Landroid/content/Context;)Ljava/lang/String;", new Object[] { context });
		}

		ApplicationInfo applicationInfo = context.getApplicationInfo();
		// A label written as a literal in the manifest is used as is; only when it is null is the
		// localized string from labelRes looked up.
		String appName = (String) applicationInfo.nonLocalizedLabel;
		if (appName == null){
			appName = context.getString(applicationInfo.labelRes);
		}
		return appName;
	}

	public static String getTTID(Context context){
		IpChange ipChange = $ipChange;
		if (ipChange != null && ipChange instanceof IpChange) {
			return (String) ipChange.ipc$dispatch("getTTID.(Landroid/content/Context;)Ljava/lang/String;", new Object[] { context });
		}

		String ttid = "";
		// getIdentifier returns 0 when no string resource named ttid exists in the app's own
		// package, so the method then logs a warning and returns the empty string.
		int resid = context.getResources().getIdentifier("ttid","string",context.getPackageName());
		if (resid > 0) {
			ttid = context.getString(resid);
		} else {
			Log.w("Update","can not find valid ttid");
		}
		return ttid;
	}

	/**
	 * Each call builds a new AsyncTask, since an AsyncTask instance can be executed only once.
	 */
	public static class ThreadExecutorImpl implements ThreadExecutor{

		public static volatile transient IpChange $ipChange;

		@Override
		public void execute(final Runnable runnable) {
			IpChange ipChange = $ipChange;
			if (ipChange != null && ipChange instanceof IpChange) {
				ipChange.ipc$dispatch("execute.(Ljava/lang/Runnable;)V", new Object[] { this, runnable });
			} else {
				// Tasks started with execute() share AsyncTask's default serial executor; delayExecute
				// tasks run on the thread pool so their sleep does not hold back tasks queued after them.
				new AsyncTask<Void, Void, Integer>() {
					public static volatile transient IpChange $ipChange;

					@Override
					public Integer doInBackground(Void... voids) {
						IpChange ipChange = $ipChange;
						if (ipChange != null && ipChange instanceof IpChange) {
							return (Integer) ipChange.ipc$dispatch("doInBackground.([Ljava/lang/Void;)Ljava/lang/Integer;",
									new Object[]{this, voids});
						} else {
							runnable.run();
							// No onPostExecute is overridden, so this 0 is discarded.
							return 0;
						}
					}
				}.execute();
			}
		}

		@Override
		public void delayExecute(final Runnable runnable, final int delaymillisecond) {
			IpChange ipChange = $ipChange;
			if (ipChange != null && ipChange instanceof IpChange) {
				ipChange.ipc$dispatch("delayExecute.(Ljava/lang/Runnable;I)V", new Object[] { this, runnable, new Integer(delaymillisecond) });
			} else {
				new AsyncTask<Void, Void, Integer>() {
					public static volatile transient IpChange $ipChange;

					@Override
					public Integer doInBackground(Void... voids) {
						IpChange ipChange = $ipChange;
						if (ipChange != null && ipChange instanceof IpChange) {
							return (Integer) ipChange.ipc$dispatch("doInBackground.([Ljava/lang/Void;)Ljava/lang/Integer;",
									new Object[]{this, voids});
						} else {
							try {
								// The wait happens on the pool thread, so a delay of 500 runs the
								// runnable about 500 ms after the task starts. An interrupt ends
								// the sleep early, but the runnable still runs.
								Thread.sleep(delaymillisecond);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							runnable.run();
							return 0;
						}
					}
				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}
}
