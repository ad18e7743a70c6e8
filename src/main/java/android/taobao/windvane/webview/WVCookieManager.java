/*
 * Static helpers around the platform CookieManager and CookieSyncManager. onCreate must be called
 * first, because it creates the CookieSyncManager instance that the other code reads, and turns on
 * cookie acceptance. On API level 10 it also replaces WebSyncManager's internal handler through
 * reflection with a SyncHandler, which flushes cookies from RAM to flash on a fixed five-minute
 * cycle. getCookie and setCookie pass through to CookieManager after guarding empty input.
 */
package android.taobao.windvane.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.monitor.UserTrackUtil;
import android.taobao.windvane.thread.WVThreadPool;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WVCookieManager {

    private static final String TAG = "WVCookieManager";

    /** 与android.webkit.WebSyncManager.SYNC_MESSAGE 保持一致 */
    private static int SYNC_MESSAGE = 101;

    /**
     * 1000 × 60 × 5 = 300000 ms, i.e. five minutes between syncs.
     */
    private static int SYNC_LATER_INTERVAL = 1000 * 60 * 5;

    /**
     * 初始化
     * 
     * @param ctx 上下文
     */
    public static void onCreate(Context ctx) {
        CookieSyncManager.createInstance(ctx);

        // 锁死后台同步线程(只对sdk10有效)
        if (Build.VERSION.SDK_INT == 10) {
            // Runs asynchronously on WVThreadPool, so onCreate returns before the handler swap is
            // done.
            tweakWebSyncHandler();
        }

        // 接受cookie
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /**
     * 
     * @param url 要获取cookie的基准URL
     * @return cookie字符串
     */
    public static String getCookie(String url) {
        // url为空的情况提早返回
        if (TextUtils.isEmpty(url)) {
            // Empty or null URLs return null without touching CookieManager.
            return null;
        }

        String cookieValue = CookieManager.getInstance().getCookie(url);

        if (TaoLog.getLogStatus()) {
            TaoLog.i(TAG, "get cookie ;url: " + url);
        }

        return cookieValue;
    }

    /**
     * 设置某个url的cookies
     * 
     * @param url 要设置cookie的基准URL
     * @param value cookie
     */
    public static void setCookie(final String url, final String value) {
        // A null value is ignored, but an empty string is still passed to CookieManager.
        if (TextUtils.isEmpty(url) || value == null) {
            return;
        }

        if (TaoLog.getLogStatus()) {
            TaoLog.i(TAG, "set cookie ;url: " + url);
        }

        CookieManager.getInstance().setCookie(url, value);
    }

    /**
     * 通过hook方式 锁死后台 同步线程，启动我们自己的线程
     */
    @SuppressWarnings("all")
    private static void tweakWebSyncHandler() {
        WVThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // SYNC_MESSSAGE和系统保持一致,和底层交互 用来删除旧的延时操作
                    Class<?> webSyncManagerClazz = Class.forName("android.webkit.WebSyncManager");
                    Field Csync_mesage = webSyncManagerClazz.getDeclaredField("SYNC_MESSAGE");
                    Csync_mesage.setAccessible(true);
                    // The field is static, so it is read with a null receiver.
                    SYNC_MESSAGE = (Integer) Csync_mesage.get(null);

                    // android.webkit.WebSyncManager mHandler
                    Field Cmhandler = webSyncManagerClazz.getDeclaredField("mHandler");
                    Cmhandler.setAccessible(true);

                    // CookieSyncManager.mHandler 系统线程 wait
                    Handler sysSyncHandler = (Handler) (Cmhandler.get(CookieSyncManager.getInstance()));
                    // 如果此时系统Handler还没有被创建(有可能) 规避crash
                    final int MAX_RCAPT = 5;
                    // Retries up to five times with a 300 ms sleep each, waiting at most 1.5 s for
                    // the system handler to appear.
                    for (int i = 0; i < MAX_RCAPT; i++) {
                        if (sysSyncHandler == null) {
                            Thread.sleep(300);
                            sysSyncHandler = (Handler) (Cmhandler.get(CookieSyncManager.getInstance()));
                        } else {
                            if (TaoLog.getLogStatus()) {
                                TaoLog.d(TAG, "tweakWebSyncHandler sys handler is create success." + i);
                            }
                            break;
                        }
                    }

                    // If the handler never appears, the system handler stays in place and the
                    // failure is reported.
                    if (sysSyncHandler == null) {
                        TaoLog.w(TAG, "tweakWebSyncHandler sys handler is not create.");
                        UserTrackUtil.commitEvent("Page_WindVane", 21042, "CookieSyncManager can't get syncHandler",
                                "", "", "");
                        return;
                    }

                    // 移除系统Handler中待处理的同步消息
                    sysSyncHandler.removeMessages(SYNC_MESSAGE);

                    // 新的Handler
                    SyncHandler newSyncHandler = new SyncHandler(sysSyncHandler.getLooper());
                    // 覆盖原synchandler
                    Cmhandler.set(CookieSyncManager.getInstance(), newSyncHandler);

                    // 启动sync线程, 非精确定时
                    Message newMsg = newSyncHandler.obtainMessage(SYNC_MESSAGE);
                    // The replacement uses the system handler's looper, so syncs run on the same
                    // thread; the first sync runs five minutes from now.
                    newSyncHandler.sendMessageDelayed(newMsg, SYNC_LATER_INTERVAL);

                    if (TaoLog.getLogStatus()) {
                        TaoLog.v(TAG, "tweakWebSyncHandler syncHandler: " + sysSyncHandler);
                    }

                } catch (Throwable e) {
                    // Any reflection failure is logged and reported; if it happens before the
                    // field is set, the system handler keeps working unchanged.
                    TaoLog.e(TAG, "tweakWebSyncHandler exception: " + e);
                    // 上报异常
                    UserTrackUtil.commitEvent("Page_WindVane", 21042,
                            "CookieSyncManager hack syncHandler exception", "", "", "");
                }
            }
        });
    }

    /**
     * 替代android.webkit.WebSyncManager原Handler的定时同步Handler
     */
    static class SyncHandler extends Handler {

        public SyncHandler(Looper looper) {
            super(looper);
        }

        @TargetApi(9)
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other code are ignored.
            if (msg.what == SYNC_MESSAGE) {
                if (TaoLog.getLogStatus()) {
                    TaoLog.v("SyncHandler", "*** WebSyncManager sync *** handle message: " + msg.what);
                }

                try {
                    // 9之后才有 syncFromRamToFlash
                    if (Build.VERSION.SDK_INT >= 9) {
                        Class<?> c = Class.forName("android.webkit.WebSyncManager");
                        Method syncFromRamToFlash = c.getDeclaredMethod("syncFromRamToFlash");
                        syncFromRamToFlash.setAccessible(true);
                        syncFromRamToFlash.invoke(CookieSyncManager.getInstance());
                    }
                } catch (Throwable e) {
                    TaoLog.e("SyncHandler", "handleMessage exception: " + e);
                    // 上报异常
                    UserTrackUtil.commitEvent("Page_WindVane", 21042, "CookieSyncManager sync exception", "", "", "");
                }

                // 继续发消息
                Message newmsg = obtainMessage(SYNC_MESSAGE);
                // Rescheduled even when the sync threw, so the five-minute cycle continues for the
                // life of the looper.
                sendMessageDelayed(newmsg, SYNC_LATER_INTERVAL);
            }
        }
    }

}
