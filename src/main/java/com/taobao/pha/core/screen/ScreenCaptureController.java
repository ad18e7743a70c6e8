/*
 * Blocks or allows screenshots of a host Activity by setting or clearing the window's FLAG_SECURE,
 * and relays screenshot events to registered listeners. Two MediaContentObserver instances watch
 * the internal and external image stores. They deliver callbacks on a dedicated HandlerThread
 * rather than the UI thread. An adapter listener drops captures taken before
 * registerScreenCaptureListener stored its time, then forwards the rest to each listener in the
 * list. release clears listeners, unregisters both observers, stops the thread and nulls the
 * activity and observers, so it belongs last.
 */
package com.taobao.pha.core.screen;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 用来设置、检测、管理系统截屏功能
 */
public class ScreenCaptureController {

    public static transient volatile IpChange $ipChange;
    private static final String TAG = "com.taobao.pha.core.screen.ScreenCaptureController";
    private static final String THREAD_NAME = "pha-screen-capture-thread";

    /**
     * 截屏事件监听者列表
     **/
    public final List<IScreenCaptureListener> mObservers = new CopyOnWriteArrayList<>();
    /**
     * 宿主 Activity
     **/
    private Activity mActivity;
    /**
     * 当前是否允许截屏
     **/
    private boolean mScreenCaptureEnabled = true;

    /**
     * 记录监听开始的时间，用于过滤之前的截屏
     **/
    public long mRegisterTime = Long.MAX_VALUE;

    /**
     * Started in the constructor; its looper backs mHandler, on which both media observers receive
     * change callbacks.
     */
    private HandlerThread mHandlerThread;

    private Handler mHandler;

    /**
     * One observer per MediaStore image collection; both share mHandler and, once registered, the
     * same adapter listener.
     */
    private MediaContentObserver mInternalObserver;
    private MediaContentObserver mExternalObserver;


    public ScreenCaptureController(Activity activity) {
        mActivity = activity;

        // 通过handler异步回调，防止卡住UI线程
        mHandlerThread = new HandlerThread(THREAD_NAME);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mInternalObserver = new MediaContentObserver(mActivity, MediaStore.Images.Media.INTERNAL_CONTENT_URI, mHandler);
        mExternalObserver = new MediaContentObserver(mActivity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mHandler);

        // 适配器监听截屏事件
        mScreenCaptureListener = new IScreenCaptureListener() {
            @Override
            public void onScreenCaptured(ScreenCaptureInfo captureInfo) {
                // Strict comparison against mRegisterTime, which stays Long.MAX_VALUE until
                // registration, so nothing passes before then; if registered at 1000, a capture
                // with takenTime 900 is dropped and one at 1001 is forwarded.
                if (captureInfo.takenTime > mRegisterTime) {
                    // Iteration runs over a snapshot of the copy-on-write list, so listeners added
                    // or removed during dispatch do not disturb this loop.
                    for (IScreenCaptureListener listener: mObservers) {
                        if (null != listener) {
                            listener.onScreenCaptured(captureInfo);
                        }
                    }
                }
            }
        };
    }

    /**
     * 通过addScreenCaptureListener添加listener
     **/
    public void addScreenCaptureListener(IScreenCaptureListener listener) {

        if (null == listener) {
            return;
        }

        // Duplicates are not rejected: adding one listener twice makes it receive each event
        // twice, and each remove call drops a single occurrence.
        mObservers.add(listener);
    }

    public void removeScreenCaptureListener(IScreenCaptureListener listener) {

        if (null == listener) {
            return;
        }

        mObservers.remove(listener);
    }



    /**
     * Returns false and leaves mScreenCaptureEnabled unchanged when there is no activity or
     * window.
     */
    public boolean setDisableScreenCapture() {

        boolean ret = true;

        if (null != mActivity && null != mActivity.getWindow()) {
            mActivity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            );
            mScreenCaptureEnabled = false;
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * Counterpart of setDisableScreenCapture with the same false return when the activity or
     * window is missing.
     */
    public boolean setEnableScreenCapture() {

        boolean ret = true;
        if (null != mActivity && null != mActivity.getWindow()) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            mScreenCaptureEnabled = true;
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * Reports the last successful enable or disable call, not a fresh read of the window flags.
     */
    public boolean isScreenCaptureEnabled() {
        return mScreenCaptureEnabled;
    }

    public void release() {
        mObservers.clear();
        unregisterContentObserver();

        // quitSafely exists from API 18 and still runs messages already due, while quit discards
        // all pending ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mHandlerThread.quitSafely();
        } else {
            mHandlerThread.quit();
        }

        mHandlerThread = null;
        mHandler = null;
        mActivity = null;
        mExternalObserver = null;
        mInternalObserver = null;
    }
    /**
     * 对截屏事件进行监听：所有APP、窗口产生的截屏都会被监听
     * 打开截屏开关，表示需要监听截屏事件
     **/
    public void registerScreenCaptureListener() {

        // Listener is attached before the observers are registered, so every delivered change has
        // a target.
        mInternalObserver.setScreenCaptureListener(mScreenCaptureListener);
        mExternalObserver.setScreenCaptureListener(mScreenCaptureListener);

        if (null != mActivity && null != mActivity.getContentResolver()) {
            mActivity.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, mInternalObserver);
            mActivity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mExternalObserver);
        }

        // Stamped after registration; captures older than this moment are filtered out by the
        // adapter.
        mRegisterTime = System.currentTimeMillis();


    }

    /**
     * release calls this before it nulls mActivity.
     */
    public void unregisterContentObserver() {

        mActivity.getContentResolver().unregisterContentObserver(mInternalObserver);
        mActivity.getContentResolver().unregisterContentObserver(mExternalObserver);
    }

    // 事件适配器
    public final IScreenCaptureListener mScreenCaptureListener;
}
