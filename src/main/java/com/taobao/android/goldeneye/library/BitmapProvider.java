/*
 * Decodes a frame sequence through native code and serves single frames, chosen by index or by an
 * angle, into bitmaps. A load creates a native instance whose handle is guarded by a read-write
 * lock: init and destroy take the write lock, and frame reads take the read lock. loadGE allows at
 * most two decodes at once through a shared counter and skips native init once a persisted crash
 * count reaches the limit; loadGEThubnails does neither. Results reach the listener through a
 * runnable posted to a shared handler. A destroy requested while no handle exists is carried out
 * after the load creates one.
 */
package com.taobao.android.goldeneye.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.Serializable;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class BitmapProvider implements Serializable{

    private final static String TAG = "ge_GEView_BpProvider";

    /**
     * 解码状态
     */
    public enum Status{
        /**设备不支持，加载库失败或者
         * so库与原生对齐有问题
         */
        STATUS_NOTSUPPORTED,

        /**资源无效*/
        STATUS_LOADFAIL,

        /**当前处于解码队列*/
        STATUS_PENDING,

        /**解码中*/
        STATUS_LOADING,

        /**超过最大崩溃次数
         */
        STATUS_EXCEED_MAXCRASH,

        /**可用*/
        STATUS_LOADSUCCESS;
    }

    /**
     * Shared by all instances; every completion callback is posted through it rather than called
     * on the loading thread.
     */
    private static final UIThreadHandler sUIHandler = new UIThreadHandler();

    /**
     * 0 means no native instance exists; destory resets it to 0.
     */
    private volatile long mNativeInstance = 0;

    /**
     * Counts live native instances across all providers and is only logged.
     */
    private static final AtomicInteger sNativeInstanceCount = new AtomicInteger(0);

    /**
     * Set by loadInternalSo or loadExternalSo; while it is false, every load ends with
     * STATUS_NOTSUPPORTED.
     */
    private static boolean sJniSupport = false;
    
    /**
     * loadGE is refused once the persisted crash count reaches this value.
     */
    private static int sMaxCrashLimit = 30;

    /**
     * Filled by nativeInit with width then height, and used to size the frame bitmap.
     */
    private int[] mDimens = new int[2];

    private Bitmap mFrameBitmap;

    private LoadListener mLoadListener;

    /**
     * Angle range as [min, max]; min stays 0 and max becomes 20 after a load reads the frame
     * count.
     */
    private volatile float[] mDegreeRange = new float[2];

    /**
     * Highest valid frame index, one less than the native frame count.
     */
    private volatile int mTotalIndex;

    private Status mStatus;

    /** 是否有被外界请求销毁本BitmapProvider*/
    private boolean mDestoryRequested = false;

    private ReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();
    
    /** 当前正在解码的资源个数 */
    private static AtomicInteger sDecodingCount = new AtomicInteger(0);

    private NativeDecodeCallback mNativeDecodeCallback;

    /**
     * Callbacks waiting for a decode slot; each finished decode pops the most recently added one,
     * so they are served last in, first out.
     */
    private static Stack<NativeDecodeCallback> sNativeDecodeCallbacks = new Stack<>();

    public interface LoadListener{
        public void onLoadProgress(Bitmap bitmap, int nextProgress);
        public void onLoadCompleted(boolean isSuccess);
    }

    /**
     * 静态注册内置的so库
     *
     * @param libPath so路径
     */
    public static void loadInternalSo(String libPath){
        sJniSupport = JniLoadHelper.load(libPath);
        Log.i(TAG,"loadInternalSo, sJniSupport:" + sJniSupport);
    }

    /**
     * 动态注册so库
     *
     * @param libPath So库文件路径
     */
    public static void loadExternalSo(String libPath){
        sJniSupport = JniLoadHelper.loadExternalSo(libPath);
        Log.i(TAG,"loadExternalSo, sJniSupport:" + sJniSupport);
    }

    /**
     * 设置库最大可以容错的Crash次数,默认为30

     * @param limitVolume the limit volume of native crash

     */
    public static void setNativeCrashLimit(int limitVolume){
        // Stores one more than the given value, so 5 makes loads stop at a count of 6; the default
        // of 30 gets no such adjustment.
        sMaxCrashLimit = limitVolume + 1;
    }

    public static boolean isJniSupport(){
        return sJniSupport;
    }

    /**
     * 加入需要监听解码完成的对象
     */
    protected static void addNativeDecodeCallback(NativeDecodeCallback callback) {
        synchronized (BitmapProvider.class) {
            // The same callback is kept at most once.
            if (!sNativeDecodeCallbacks.contains(callback)) {
                sNativeDecodeCallbacks.add(callback);
            }
            Log.i(TAG, "[addNativeDecodeCallback] decode callback queue size: " + sNativeDecodeCallbacks.size());
        }
    }

    /**
     * 解码完成后需要移除监听
     */
    protected static void removeNativeDecodeCallback(NativeDecodeCallback callback) {
        synchronized (BitmapProvider.class) {
            if (sNativeDecodeCallbacks.contains(callback)) {
                sNativeDecodeCallbacks.remove(callback);
            }
            Log.i(TAG, "[removeNativeDecodeCallback] decode callback queue size: " + sNativeDecodeCallbacks.size());
        }
    }

    /**
     * @param ge 缩略图ge路径
     * @param listener 加载完成后的回调接口
     */
    public void loadGEThubnails(final String ge, LoadListener listener){
        // Unlike loadGE, this load neither takes a decode slot nor touches the persisted crash
        // count, and a failed load releases its native instance at once.
        if(mDestoryRequested){
            return;
        }
        mLoadListener = listener;

        // An earlier successful load is only reported again; nothing is decoded.
        if(mStatus == Status.STATUS_LOADSUCCESS) {
            postCallbackOnUIThread();
            return;
        }

        if(!sJniSupport){
            mStatus = Status.STATUS_NOTSUPPORTED;
            postCallbackOnUIThread();
            return;
        }

        // The write lock keeps frame reads on other threads from running while the handle is being
        // replaced.
        mReadWriteLock.writeLock().lock();
        mNativeInstance = nativeInit(ge,mDimens);
        Log.i(TAG,"init, instanceCount: " + sNativeInstanceCount.incrementAndGet());
        mReadWriteLock.writeLock().unlock();

        // destory ran while the handle was still 0, so it only set the flag; the handle created
        // just now is released here instead.
        if(mDestoryRequested){
            destory();
            return;
        }

        mReadWriteLock.readLock().lock();
        // For example, 36 native frames give a highest index of 35.
        mTotalIndex = nativeGetTotalIndex(mNativeInstance) - 1;
        mReadWriteLock.readLock().unlock();

        mDegreeRange[1] = 20.0f;//everytime return 20

        // Success needs at least two frames: a single frame gives index 0 and so STATUS_LOADFAIL.
        mStatus = mTotalIndex > 0 ? Status.STATUS_LOADSUCCESS : Status.STATUS_LOADFAIL;

        if(mStatus == Status.STATUS_LOADSUCCESS) {
            // One bitmap of the decoded size is created per load and reused by every frame read.
            mFrameBitmap = Bitmap.createBitmap(mDimens[0], mDimens[1], Bitmap.Config.ARGB_8888);
        }else {
            destory();
        }
        postCallbackOnUIThread();
    }


    /**
     * 解码入口
     *
     * @param context
     * @param path ge路径
     * @param listener 加载完成后的回调接口
     */
    public void loadGE(Context context, final String path, LoadListener listener){
        if(mDestoryRequested){
            return;
        }
        mLoadListener = listener;

        if(mStatus == Status.STATUS_LOADSUCCESS) {
            postCallbackOnUIThread();
            return;
        }

        if(!sJniSupport){
            mStatus = Status.STATUS_NOTSUPPORTED;
            postCallbackOnUIThread();
            return;
        }

        // The count is persisted, so native crashes in earlier runs of the app count toward the
        // limit.
        int nativeCrashTimes = GESharedPreference.getInstance(context).getGEInitCrashTimes();
        Log.i(TAG,"loadGE, nativeCrashTimes: " + nativeCrashTimes);
        if(nativeCrashTimes >= sMaxCrashLimit){
            mStatus = Status.STATUS_EXCEED_MAXCRASH;
            postCallbackOnUIThread();
            return;
        }

        boolean isDecodePending = false;
        // The check and the increment share the class lock, so two loads cannot both take the last
        // of the two slots.
        synchronized (BitmapProvider.class) {
            // 同时最多解码两个资源
            isDecodePending = sDecodingCount.get() >= 2;
            if (!isDecodePending) {
                sDecodingCount.getAndIncrement();
            }
        }
        // A pending load returns without posting any callback; its status can be seen through
        // isNativeInitPedding.
        if (isDecodePending) {
            mStatus = Status.STATUS_PENDING;
            return;
        }

        mStatus = Status.STATUS_LOADING;

        // 计数先加后减，native初始化崩溃时计数会保留下来
        GESharedPreference.getInstance(context).incrementGEInitCrashTimes();

        mReadWriteLock.writeLock().lock();
        // A handle left from an earlier load is released before a new one replaces it. This
        // includes a load that ended in STATUS_LOADFAIL without being destroyed.
        if(mNativeInstance != 0){
            nativeDestory(mNativeInstance);
            Log.i(TAG,"destroy, instanceCount: " + sNativeInstanceCount.decrementAndGet());
        }
        mNativeInstance = nativeInit(path,mDimens);
        // Kept so the check under the read lock below can tell that another thread destroyed the
        // new instance in between.
        final long initInstance = mNativeInstance;
        Log.i(TAG,"init, instanceCount: " + sNativeInstanceCount.incrementAndGet());
        mReadWriteLock.writeLock().unlock();

        GESharedPreference.getInstance(context).decrementGEInitCrashTimes();
        // The decode slot is freed as soon as init returns, before the frame count is read, and
        // one waiting callback is woken.
        notifyCallbackIfNeeded();

        if(mDestoryRequested){
            destory();
            return;
        }

        mReadWriteLock.readLock().lock();
        // The instance created here was destroyed on another thread after the write lock was
        // released; the flag is set and the load ends without a callback.
        if(initInstance != 0 && mNativeInstance == 0){
            mDestoryRequested = true;
            mReadWriteLock.readLock().unlock();
            return;
        }
        mTotalIndex = nativeGetTotalIndex(mNativeInstance) - 1;
        mReadWriteLock.readLock().unlock();

        mDegreeRange[1] = 20.0f;//everytime return 20

        mStatus = mTotalIndex > 0 ? Status.STATUS_LOADSUCCESS : Status.STATUS_LOADFAIL;

        // Unlike loadGEThubnails, a failed load keeps its native instance until destory or the
        // next loadGE releases it.
        if(mStatus == Status.STATUS_LOADSUCCESS) {
            mFrameBitmap = Bitmap.createBitmap(mDimens[0], mDimens[1], Bitmap.Config.ARGB_8888);
        }
        Log.i(TAG, "totalIndex: " + mTotalIndex);
        postCallbackOnUIThread();
    }

    protected interface NativeDecodeCallback {
        void onNativeDecodeCompleted();
    }

    /**
     * Runs the popped callback while still holding the class lock, on the thread that finished
     * init.
     */
    private void notifyCallbackIfNeeded() {
        synchronized (BitmapProvider.class) {
            sDecodingCount.decrementAndGet();
            if (sNativeDecodeCallbacks.isEmpty()) {
                return;
            }
            NativeDecodeCallback callback = sNativeDecodeCallbacks.pop();
            if (callback != null) {
                callback.onNativeDecodeCompleted();
            }
            Log.i(TAG, "[notifyCallbackIfNeeded] decode callback queue size: " + sNativeDecodeCallbacks.size());
        }
    }

    private void postCallbackOnUIThread(){
        sUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // mStatus is read when the runnable runs, so the listener sees any change made
                // after posting.
                if (mLoadListener != null) {
                    mLoadListener.onLoadCompleted(mStatus == Status.STATUS_LOADSUCCESS);
                }
            }
        });
    }

    private void postOnLoadProgress(final Bitmap bitmap, final int nextProgress) {
        if(mLoadListener != null){
            mLoadListener.onLoadProgress(bitmap,nextProgress);
        }
    }
    
    protected boolean isNativeInitPedding() {
        return (mStatus == Status.STATUS_PENDING);
    }
    
    protected boolean isNativeInitSucess() {
    	return (mStatus == Status.STATUS_LOADSUCCESS);
    }

    public float getMinDegree() {
        return mDegreeRange[0];
    }

    public float getMaxDegree() {
        return mDegreeRange[1];
    }

    public int getMaxIndex() {
        return mTotalIndex;
    }

    /**
     *
     * @return 解码状态
     */
    public Status getStatus(){
        return mStatus;
    }

    /**
     * 需要通过getStatus()判断是否可用
     */
    public Bitmap getBitmapByIndex(int index) {
        // Out-of-range indices are clamped: with a highest index of 35, -3 reads frame 0 and 50
        // reads frame 35.
        if(index < 0){
            index = 0;
        }else if(index > mTotalIndex){
            index = mTotalIndex;
        }
        mReadWriteLock.readLock().lock();
        // Every call overwrites and returns the same bitmap, which exists only after a successful
        // load.
        nativeGetBitmap(mNativeInstance,index,mFrameBitmap);
        mReadWriteLock.readLock().unlock();
        return mFrameBitmap;
    }


    public void getBitmapByIndex(int index, Bitmap bitmap) {
        if(index < 0){
            index = 0;
        }else if(index > mTotalIndex){
            index = mTotalIndex;
        }
        mReadWriteLock.readLock().lock();
        nativeGetBitmap(mNativeInstance,index,bitmap);
        mReadWriteLock.readLock().unlock();
    }

    /**
     * The angle is clamped to the range, then scaled by mTotalIndex over the range width and
     * truncated. With range 0 to 20 and highest index 35, 10 degrees gives frame 17.
     */
    public void getBitmapByDegree(float degree,Bitmap bitmap) {
        if(degree < mDegreeRange[0]){
            degree = mDegreeRange[0];
        }else if(degree > mDegreeRange[1]){
            degree = mDegreeRange[1];
        }
        getBitmapByIndex((int) (mTotalIndex*degree/(mDegreeRange[1] - mDegreeRange[0])),bitmap);
    }

    /**
     *
     * @param degree 角度，限制在getMinDegree()与getMaxDegree()之间
     * @return 对应的帧图
     */
    public Bitmap getBitmapByDegree(float degree) {
        if(degree < mDegreeRange[0]){
            degree = mDegreeRange[0];
        }else if(degree > mDegreeRange[1]){
            degree = mDegreeRange[1];
        }
        return getBitmapByIndex((int) (mTotalIndex*degree/(mDegreeRange[1] - mDegreeRange[0])));
    }

    /**
     * 如果在初始化的过程中调用
     * 销毁接口，控件会延后销毁
     *
     */
    public void destory(){
        // With no native instance yet, only the flag is set. A load in progress releases its
        // instance when it sees the flag, and any later load returns at once.
        if(mNativeDecodeCallback != null){
            removeNativeDecodeCallback(mNativeDecodeCallback);
            mNativeDecodeCallback = null;
        }
        if(mNativeInstance == 0){
            mDestoryRequested = true;
            return;
        }

        // The write lock waits until frame reads holding the read lock finish before the native
        // instance is freed.
        mReadWriteLock.writeLock().lock();
        nativeDestory(mNativeInstance);
        mNativeInstance = 0;
        Log.i(TAG,"destroy, instanceCount: " + sNativeInstanceCount.decrementAndGet());
        mReadWriteLock.writeLock().unlock();
    }


    private native long nativeInit(String geUrl, int[] dimens);

    private native int nativeGetTotalIndex(long instance);

    private native void nativeGetBitmap(long instance, int position, Bitmap bitmap);

    private native void nativeDestory(long instance);

}
