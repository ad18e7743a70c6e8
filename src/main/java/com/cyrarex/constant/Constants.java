/*
 * Shared string labels for events, dialogs and errors, plus static helpers: a percentage
 * calculation, an append-only logger to external storage, a chmod shell call, an activity
 * launcher, and registering activities in an application-wide map. The two activity methods share
 * TaoApplication.hashActivity, so each resume entry stays until the matching destroy call removes
 * it.
 */
package com.cyrarex.constant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.taobao.tao.TaoApplication;

import java.io.FileWriter;
import java.io.IOException;

public class Constants {

	public static final String SEARCH_KEYWORD = "q";
	public static final String VERSION = "androidClient";
	public static final String UT_CLICK_RETURN = "back";
	public static final String UT_PAGE_SHOW_AUCTION_BROWSER = "Webview";
	public static final String UT_PAGE_ERROR = "error";
	public static final String UT_PAGE_ABOUT = "About";
	public static final String OKTEXT = "确定";
	public static final String PROMPTINGTEXT = "提示";
	public static final String CANCEL = "取消";
	public static final String UPDATENOMEMORY = "抱歉，您的手机存储空间不够，请清理存储空间后重新下载！";
	public static final String SIDW = "sid=";
	public static final String CONNECTOR_ERROR_MSG = "网络连接错误";
	public static final String CONNECTOR_ERROR_MSGCODE = "-500";
	public static int percent(float zi, float mu) {
		// The int cast truncates toward zero: percent(1, 3) gives 33; with mu of 0 the float
		// division gives Infinity (cast to Integer.MAX_VALUE) or, for 0/0, NaN (cast to 0).
		return (int) ((zi / mu) * 100);
	}
	public static void write(String msg,String file, int avg){
		FileWriter fw = null;
		try {
			// Logging happens before the empty check, so even messages that are never written
			// still reach the log.
			EtaoLog.v(file, msg);
			if(msg == null || msg.length() < 1)
				return ;
			// Append mode puts each call at the end of the file in the external storage root; no
			// newline is added, so consecutive messages run together.
			fw = new FileWriter(Environment.getExternalStorageDirectory()
					.getPath() + "/" + file, true);
			if (fw != null) {
				fw.write(msg);
			}
		} catch (Exception e) {

		} finally {
			// Closing in finally releases the writer even when write throws.
			try {
				if (fw != null) {
					fw.close();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	public static void chmod(String per, String absPath) {
		try {
			String command = "chmod " + per + " " + absPath;
			Runtime runtime = Runtime.getRuntime();
			Process process = runtime.exec(command);
			try {
				// Waiting means the mode is applied before the method returns; the finally then
				// closes all three process streams.
				process.waitFor();
			} finally {
				process.getOutputStream().close();
				process.getInputStream().close();
				process.getErrorStream().close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			// Restores the interrupt flag that waitFor cleared, so callers can still see the
			// interruption.
			Thread.currentThread().interrupt();
		}
	}
	/**
	 * 这是一个activity 跳转到一个activity封装
	 * 
	 * @param context
	 * @param toclass
	 * @param intent
	 */
	public static void startActivity(Context context,Class<?> toclass,Intent intent){
		// setClass replaces any target already on the intent while keeping the caller's extras and
		// flags.
		intent.setClass(context, toclass);
		context.startActivity(intent);
	}
	
	/**
	 * 存放当前运行的activity
	 * @param activity
	 */
	public static void onAllActivityResume(Activity activity) {
		// The activity is both key and value, so a repeated resume replaces its entry instead of
		// adding a second one.
		TaoApplication.hashActivity.put(activity, activity);
	}
	/**
	 * 移除当前结束的activity
	 * @param activity
	 * @param activity_login_handler
	 */
	public static void onAllActivityDestroy(Activity activity, int activity_login_handler) {
		TaoApplication.hashActivity.remove(activity);
	}
}
