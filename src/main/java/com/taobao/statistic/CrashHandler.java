/*
 * Installs itself as the default uncaught-exception handler. On a crash it stores a persistent
 * crash flag, sends the stack trace and recent event history as an event, shuts statistics down,
 * shows a toast, waits, then exits and may schedule a relaunch. init must run first; on the next
 * start it finds the flag left by a crash, calls TBStatistic's flush and clears the flag. A
 * counter kept in SharedPreferences caps how many crashes in a row are followed by a relaunch.
 */
package com.taobao.statistic;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Toast;

import com.taobao.statistic.utils.MD5;
import com.taobao.statistic.utils.StringUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	private static CrashHandler INSTANCE = new CrashHandler();
	private TBS.OnCrashCaughtListener listener = null;
	private Context globalContext = null;
	/**
	 * Zero unless init gets a positive value, and then no stored count is below it, so no relaunch
	 * is ever scheduled.
	 */
	private int howManyTimes = 0;
	private PendingIntent pendingIntent = null;
	private int howLongToastShow = 2000;
	private int howLongAppRestart = 2000;
	private String toastString = "程序开个小差，正在重新启动";
	private String toastStringWithoutRestart = "程序开个小差，正在退出";
	private boolean isCustomToast=false;
	
	private CrashHandler() {
	}

	public void setListener(TBS.OnCrashCaughtListener listener) {
		this.listener = listener;
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Negative timings and an empty message keep the defaults, and howManyTime replaces the count
	 * only when positive. The relaunch PendingIntent wraps a copy of the main activity's current
	 * intent.
	 */
	public CrashHandler init(Context context, Activity mainActivity,
			int showToastInMills, int restartAppInMills, String toastMsg,int howManyTime) {
		globalContext = context;
		if(howManyTime>0)
			this.howManyTimes=howManyTime;
		
		if (globalContext != null && mainActivity != null) {
			pendingIntent = PendingIntent.getActivity(
					mainActivity.getBaseContext(), 0, new Intent(
							mainActivity.getIntent()),
					mainActivity.getIntent().getFlags());
		}

		if (showToastInMills >= 0)
		{
			this.howLongToastShow = showToastInMills;
		}
		if (restartAppInMills >= 0) {
			this.howLongAppRestart = restartAppInMills;
		}
		if (!StringUtils.isEmpty(toastMsg)) {
			this.toastString = toastMsg;
			isCustomToast=true;
		}
		
		// 检测是否刚刚发生崩溃
		if(_getCrashSwitch(context))
		{
			ECLog.i("CrashHandler", "Start to flush trace then upload after application restart.");
			//应用重启后flush上一次的统计数据
			TBStatistic.getInstance().flush();
			//重置数据
			_crashSwitchOff(context);
		}
		
		Thread.setDefaultUncaughtExceptionHandler(this);
		return INSTANCE;
	}

	/**
	 * The crash flag is committed first, so the next init sees it even if a later step fails. The
	 * process then ends in _doExit, and the handler that was the default before init is never
	 * called.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		//记录开关
		_crashSwitchOn(globalContext);
		//收集崩溃信息
		_collectLog(ex);
		if (TBStatistic.getInstance().isDebug()) {
			ex.printStackTrace();
		}
		TBS.uninit();
		ECLog.i("CrashHandler", "Uninit Complete");
		if (listener != null)
		{
			listener.OnCrashCaught();
		}
		_showToast();
		try {
			Thread.sleep(howLongToastShow);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		_doExit();
	}
	
    private void _showToast()
    {
        if(globalContext!=null)
        {
        	ECLog.i("CrashHandler", "Show Error Toast");
        	// A custom message from init is always used; otherwise the restart text is shown only
        	// when a relaunch intent exists, and the exit text is shown when none does.
        	final String toastContent = isCustomToast ? toastString : (pendingIntent!=null?toastString:toastStringWithoutRestart);
            // Toast.makeText needs a thread with a Looper, so a fresh thread prepares its own, and
            // Looper.loop keeps it alive to display the toast while the crashing thread sleeps.
            new Thread(){
                public void run() {
                 Looper.prepare();
                 if(globalContext!=null)
                 {
                	 try {
						Toast.makeText(globalContext, toastContent, Toast.LENGTH_LONG).show();
					} catch (Exception e) {
					}
                 }
                 Looper.loop();
                }
               }.start();
        }
    }
	
	private void _collectLog(Throwable ex)
	{
		if (ex == null)
			return;
		
		ECLog.i("uncaughtException", "ex isn't null.");
		// The cause's stack is used when there is one, but the message text always starts with the
		// outer exception's toString.
		Throwable te = ex.getCause();
		if (te == null) {
			te = ex;
		}

		if (te == null)
			return;
		
		StackTraceElement[] stes = te.getStackTrace();
		if (stes.length <= 0)
			return;
		
		String message = ex.toString();
		for (StackTraceElement steE : stes) {
			message += "++" + steE.toString();
		}

		StackTraceElement ste = stes[0];
		if (ste == null)
		{
			ECLog.i("uncaughtException", "ste is null.");
			return;
		}
		else
		{
			ECLog.i("uncaughtException", "ste isn't null.");
		}
		String sException = te.toString();
		// e.g. "java.lang.NullPointerException: x" has no "}:", so it is cut at the first colon to
		// "java.lang.NullPointerException"; text containing "}:" keeps only what follows it.
		int kPos = sException.indexOf("}:");
		if (kPos > 0) {
			sException = sException.substring(kPos + 2).trim();
		} else {
			int kPos1 = sException.indexOf(":");
			if (kPos1 > 0) {
				sException = sException.substring(0, kPos1);
			}
		}

		String md5 = "";
		final int MAX_LENGTH = 8500;
		// Messages over 8500 characters are cut to their first 8499 before hashing, so the MD5
		// covers exactly the text that is sent.
		if (message.length() > MAX_LENGTH) {
			//截取前面的这一段
			message = message.substring(0,MAX_LENGTH-1);
		}
		
		md5 = MD5.getMd5Hex(message);
		String history = CommitEventHistory.getInstance().getHistory();
		TBS.Ext.commitEvent("CrashHandler", 1, md5,
				sException, null, "StackTrace=====>"+message,"OperatorHistory=====>"+history);

		if(TBStatistic.getInstance().isDebug())
			ECLog.i("CrashInfo", String.format(
					"md5:%s\nexception:%s\nstacktrace:%s\noperatorhistory:%s\n",
					md5, sException, message,history));
	}
	
	/**
	 * With a relaunch intent, a stored count below howManyTimes makes AlarmManager start the
	 * activity howLongAppRestart ms later before exit. Reaching the limit resets the count to 0.
	 * e.g. with howManyTimes 2, counts 0 and 1 relaunch, and count 2 resets and just exits.
	 */
	private void _doExit()
	{
		if (pendingIntent != null && globalContext!=null) {
			if (_readRestartCountAndSet(globalContext) < howManyTimes) {
				AlarmManager mgr = (AlarmManager) globalContext
						.getSystemService(Context.ALARM_SERVICE);
				
				mgr.set(AlarmManager.RTC, System.currentTimeMillis() + howLongAppRestart, pendingIntent);
				System.exit(1);
			} else {
				_resetRestartCount(globalContext);
				System.exit(1);
			}

		} else {
			ECLog.i("CrashHandler", "OnCrashCaught false");
			android.os.Process.killProcess(android.os.Process.myPid());
			ECLog.i("CrashHandler", "exit");
			System.exit(1);
		}
	}
	
	/**
	 * Returns the count as it was before this call and stores that count plus one; a null context
	 * gives -1.
	 */
	private int _readRestartCountAndSet(Context context)
	{
		if(context!=null)
		{
			SharedPreferences storage = context.getSharedPreferences(Constants.CRASH_RESTART_COUNT, Context.MODE_PRIVATE);
			int num  = storage.getInt(Constants.USERTRACK_STARTED_COUNT, 0);
			SharedPreferences.Editor editor = storage.edit();
			editor.putInt(Constants.USERTRACK_STARTED_COUNT, num+1);
			editor.commit();
			return num;
		}
		return -1;
	}
	
	private void _resetRestartCount(Context context)
	{
		if(context!=null)
		{
			SharedPreferences storage = context.getSharedPreferences(Constants.CRASH_RESTART_COUNT, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = storage.edit();
			editor.putInt(Constants.USERTRACK_STARTED_COUNT, 0);
			editor.commit();
		}
	}
	
	private void _crashSwitchOn(Context context)
	{
		if(context!=null)
		{
			SharedPreferences storage = context.getSharedPreferences(Constants.CRASH_RESTART_SWITCH, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = storage.edit();
			editor.putInt(Constants.USERTRACK_CRASH_SWITCH, 1);
			editor.commit();
			ECLog.i("CrashHandler", "crashSwitchOn.");
		}
	}
	
	private void _crashSwitchOff(Context context)
	{
		if(context!=null)
		{
			SharedPreferences storage = context.getSharedPreferences(Constants.CRASH_RESTART_SWITCH, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = storage.edit();
			editor.putInt(Constants.USERTRACK_CRASH_SWITCH, 0);
			editor.commit();
			ECLog.i("CrashHandler", "crashSwitchOff.");
		}
	}
	
	/**
	 * The flag is 1 after a crash and 0 once init has handled it; any other value reads as false.
	 */
	private boolean _getCrashSwitch(Context context)
	{
		if(context!=null)
		{
			SharedPreferences storage = context.getSharedPreferences(Constants.CRASH_RESTART_SWITCH, Context.MODE_PRIVATE);
			int result = storage.getInt(Constants.USERTRACK_CRASH_SWITCH, 0);
			return result==1?true:false;
		}
		return false;
	}
}
