/*
 * Runs the app's startup actions once, in three phases set by the categories in InitActionForm.
 * init first sets up the security layer, then runs every no-IO action in order on the calling
 * thread, then runs core IO actions on a pool and blocks up to ten seconds for them, and last
 * hands non-core IO actions to another pool without waiting. Two flags, read and set under the
 * instance lock, keep each phase from running twice.
 */
package com.cyrarex.mobile.start.init;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.taobao.securityjni.GlobalInit;
import com.taobao.tao.TaoApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * Application 生命周期中所有与集约相关的
 */
public class AppLifeCircleUtil {
	public final static String TAG = "App_init";

	/**
	 * Pool size cap: on a 4-core device this is 4 * 2 + 1 = 9 threads.
	 */
	private final static int MAX_THREAD_NUMBER = Runtime.getRuntime()
			.availableProcessors() * 2 + 1;
	/**
	 * Set just before the core IO pool starts, in milliseconds.
	 */
	public static long startTime = 0l;

	/**非网络 任务**/
	private static List<InitActionForm> nonIOList = new ArrayList<InitActionForm>();
	/**核心 任务**/
	private static List<InitActionForm> coreIOList = new ArrayList<InitActionForm>();
	/**非核心 任务**/
	private static List<InitActionForm> nonCoreIOList = new ArrayList<InitActionForm>();

	static {
		// Sorts every enum constant into one list once, when the class loads, keeping declaration
		// order; later calls to InitActionForm.setActionType do not move it.
		for (InitActionForm info : InitActionForm.values()) {

			switch (info.getActionType()) {
			case ACTION_NONE_IO:
				nonIOList.add(info);
				break;
			case ACTION_CORE_IO:
				coreIOList.add(info);
				break;
			case ACTION_NONE_CORE_IO:
				nonCoreIOList.add(info);
				break;
			}
		}
	}

	public boolean mCoreSyncInited = false;
	private boolean mNormolInited = false;

	/**
	 * The holder class gives one lazily created instance.
	 */
	public static synchronized AppLifeCircleUtil getInstance() {
		return SinglonHolder.singlon;
	}

	private AppLifeCircleUtil() {
	}
	
	private static class SinglonHolder {
		public static final AppLifeCircleUtil singlon = new AppLifeCircleUtil();
	}

	private synchronized void initNormalActions() {

		if (mNormolInited) {
			// 一些非必要且不在开机自启动 init的内容
			return;
		}
		// With seven non-core actions this is min(7, 9) = 7 threads; an empty list would give 0,
		// which newFixedThreadPool rejects.
		int threadNumber = Math.min(nonCoreIOList.size(), MAX_THREAD_NUMBER);

		ExecutorService pool = Executors.newFixedThreadPool(threadNumber);
		for (InitActionForm info : nonCoreIOList) {
			pool.execute(new InitActionThread(info.getInitAction()));
		}
		// shutdown lets queued actions still run but returns at once, so init does not wait for
		// this phase.
		pool.shutdown();

		mNormolInited = true;
	}

	public synchronized void init() {

		long time1 = System.currentTimeMillis();

		 // The core phase must finish or time out before non-core actions start.
		 initCoreActions();

		 // 开始非核心的初始化
		initNormalActions();
		if (EtaoLog.isPrintLog) {
			EtaoLog.d("initCore - time "
					+ (System.currentTimeMillis() - time1));
		}
	}

	private void initNonIOAction(List<InitActionForm> actionForm) {
		for (InitActionForm info : actionForm) {
			try {
				// Each action's error is logged so later actions still run.
				info.getInitAction().init();
			} catch (Throwable e) {
				EtaoLog.e(TAG, "", e);
			}
		}
	}

	private synchronized void initCoreActions() {

		if (mCoreSyncInited) {
			return;
		}
		initSecurity();

		// 初始化无Io无网络操作
		initNonIOAction(nonIOList);

		// 初始化核心IO 多线程
		startTime = System.currentTimeMillis();

		ConExecuteCoreInit();

		mCoreSyncInited = true;
	}

	class InitActionThread extends Thread {
		private BaseInitAction initAction;

		public InitActionThread(BaseInitAction intAction) {
			this.initAction = intAction;
		}

		@Override
		public void run() {
			try {
				initAction.init();

			} catch (Throwable e) {
				e.printStackTrace();
				EtaoLog.e(TAG, "int action error", e);
			}
		}
	}

	private void ConExecuteCoreInit() {
		int threadNumber = Math.min(coreIOList.size(), MAX_THREAD_NUMBER);
		ExecutorService pool = Executors.newFixedThreadPool(threadNumber);
		for (InitActionForm info : coreIOList) {
			pool.execute(new InitActionThread(info.getInitAction()));
		}
		pool.shutdown();
		// 最多等待核心任务10秒
		try {
			if (!pool.awaitTermination(10, TimeUnit.SECONDS))
				EtaoLog.w(TAG, "App init core not finish in 10 seconds");
		} catch (InterruptedException e) {
			// Stops running core actions and restores the interrupt flag for the caller.
			pool.shutdownNow();
			Thread.currentThread().interrupt();
		}
	}

	private void initSecurity() {
		long time1 = System.currentTimeMillis();

		// 初始化 security 签名jni设置
		GlobalInit.GlobalSecurityInitSyncSo(TaoApplication.context);
		GlobalInit.setEnableOutPutExpInfo(true);

		if (TaoApplication.mtopEnvMode == EnvModeEnum.TEST) {
			GlobalInit.SetSecurityDebugMode(true);
		}

		GlobalInit.SetGlobalAppKey(TaoApplication.etao_AppKey);

		if (EtaoLog.isPrintLog) {
			EtaoLog.d(TAG, "initSecurity  - time :"
					+ (System.currentTimeMillis() - time1));
		}
	}

}
