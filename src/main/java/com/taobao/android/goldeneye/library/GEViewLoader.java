/*
 * Loads a GE file into a native-backed BitmapProvider on a background executor and reports
 * progress, success or error to registered GELoadCallback listeners. loadGE starts an AsyncTask
 * built by newLoadingTask. Its doInBackground creates the provider and loads the file, and its
 * onPostExecute maps the provider's state to mStatus and notifies the callbacks. When the provider
 * reports its native init as pending, mInitCompleteCallback is registered; it later triggers
 * reLoadIfPreviousBlocked, which posts a restart through the shared handler. Every new task takes
 * a fresh mTaskTag, and a task whose tag is no longer current skips its status and callback
 * updates; destory cancels the task and releases the provider and the progress bitmap.
 */
package com.taobao.android.goldeneye.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;

/**
 * GE加载器
 */
public class GEViewLoader {
    private static final String TAG = "ge_GEViewLoader";

    /**
     * mStatus moves from RESET to LOADING when loadGE or a reload starts a task, to SUCCESS or
     * FAIL in onPostExecute, and back to RESET on cancel, destory or a failed post.
     */
    public static final int STATUS_RESET = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAIL = 3;

    /**
     * Static, so one handler is shared by all loader instances; it carries both progress delivery
     * and the pending-init restart.
     */
    private static final UIThreadHandler sUIHandler = new UIThreadHandler();

    /**
     * Application context taken in the constructor rather than the caller's context; the task
     * passes it to BitmapProvider.loadGE.
     */
    private Context mContext;
    private String mGEFilePath;
    //由于任务创建可以多次提交地参数,taskTag用来标记当前执行的任务是否是最后一个
    private volatile int mTaskTag;
    //总帧数
    private volatile int mTotalFrameCount;
    //加载过程中停留更新的帧
    private Bitmap mProgressBitmap;

    /**
     * Assigned on the background thread in doInBackground and cleared by loadGE, the reload
     * runnable, a cancelled task and destoryNative; it stays null when the file check fails, which
     * onPostExecute reports as an error.
     */
    private BitmapProvider mFrameProvider;
    /**
     * The most recently started task; cleared by its own onPostExecute or onCancelled while its
     * tag is still current, or by destoryNative.
     */
    private AsyncTask<Void, Void, Void> mLoadingTask;

    /**
     * volatile because doInBackground writes it on the executor thread, while the other writes
     * come from loadGE and the task's main-thread callbacks.
     */
    private volatile int mStatus;

    /**
     * A set, so adding the same callback twice registers it once; it is emptied after the success
     * or error pass and by destoryNative.
     */
    private HashSet<GELoadCallback> mCallbacks;
    /**
     * Minimum and maximum degree copied from the provider when its load completes successfully;
     * both stay 0 until then.
     */
    private float[] mDegreeRange = new float[2];

    /**
     * onLoadProgress receives a copy of each progress frame; onLoadSuccess receives the degree-0
     * frame, or null when loadGE finds the load already done.
     */
    public interface GELoadCallback {
        void onLoadProgress(Bitmap bitmap, int progress);

        void onLoadSuccess(Bitmap progressBitmap);

        void onLoadError();
    }

    /**
     * getApplicationContext is called at once, so a null context throws here.
     */
    private GEViewLoader(Context context, String filePath) {
        mStatus = STATUS_RESET;
        mCallbacks = new HashSet<>(2);
        mContext = context.getApplicationContext();
        mGEFilePath = filePath;
    }

    public static GEViewLoader newInstance(Context context, String filePath) {
        return new GEViewLoader(context, filePath);
    }

    //初始化加载回调
    private BitmapProvider.NativeDecodeCallback mInitCompleteCallback = new BitmapProvider.NativeDecodeCallback() {
        @Override
        public void onNativeDecodeCompleted() {
            Log.i(TAG, "onInitCompleted, this --> " + String.valueOf(this));
            // Registered in doInBackground only when the provider's native init is pending; the
            // actual restart is posted to the handler rather than run here.
            reLoadIfPreviousBlocked();
        }
    };

    /**
     * Unsupported JNI or an empty path fails the callback at once. A finished load answers
     * onLoadSuccess(null) without storing the callback. Otherwise the callback is stored, and a
     * new task starts unless one is already running. For example, two views calling this while
     * LOADING both end up in mCallbacks, and the running task's onPostExecute notifies them
     * together.
     */
    public void loadGE(GELoadCallback callback) {
        Log.i(TAG, "[loadGE] path-> " + mGEFilePath + ", status -> " + mStatus + ",mFrameProvider -> " + mFrameProvider + ", this --> " + this);
        if (BitmapProvider.isJniSupport() && !TextUtils.isEmpty(mGEFilePath)) {
            // The callback is not kept, so it never gets a bitmap here; frames come from
            // getBitmapByDegree.
            if (mStatus == STATUS_SUCCESS) {
                Log.i(TAG, "[loadGE] no need to load, this --> " + this);
                if (callback != null) {
                    callback.onLoadSuccess(null);
                }
                return;
            }

            if (callback != null) {
                mCallbacks.add(callback);
            }

            // The running task notifies every stored callback when it finishes, so a second call
            // only joins it.
            if (STATUS_LOADING == mStatus)
                return;

            // Reached from RESET or FAIL; the old provider is destroyed first because the new task
            // replaces the field with a fresh provider.
            mStatus = STATUS_RESET;
            if (mFrameProvider != null) {
                Log.i(TAG, "[loadGE] Destroy previous provider before create new provider. this--> " + this);
                mFrameProvider.destory();
                mFrameProvider = null;
            }

            mLoadingTask = newLoadingTask();
            mLoadingTask.executeOnExecutor(BackgroundExecutor.getExecutor());
            Log.i(TAG, "[loadGE] new loading task, task -> ," + mLoadingTask + ",this--> " + this);
            // Set after launching; onPreExecute also sets LOADING for the current tag.
            mStatus = STATUS_LOADING;
        } else {
            Log.i(TAG, "loadGE, jniNotSupported or path is null");
            if (callback != null) {
                callback.onLoadError();
            }
        }
    }

    /**
     * Posted rather than run inline, so the restart happens on the handler's thread; if posting
     * fails, status drops to RESET so that a later loadGE starts over.
     */
    private void reLoadIfPreviousBlocked() {
        Log.i(TAG, "reLoadIfPreviousBlocked, this --> " + this);
        boolean postSuccess = sUIHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "reLoadIfPreviousBlocked in run, this --> " + this);
                if (!BitmapProvider.isJniSupport() || mGEFilePath == null) return;
                // Restarts only while the provider still reports pending init; if the provider was
                // destroyed or its init finished, the runnable does nothing.
                if (mFrameProvider != null && mFrameProvider.isNativeInitPedding()) {
                    mStatus = STATUS_RESET;
                    if (mLoadingTask != null) {
                        // The task created below takes a new tag, so the cancelled task's
                        // onPostExecute and onCancelled see a different tag and leave the new
                        // state alone.
                        mLoadingTask.cancel(true);
                        mLoadingTask = null;
                    }
                    if (mFrameProvider != null) {
                        Log.i(TAG, "reLoadIfPreviousBlocked in run,destory nativeprovider, this--> " + this);
                        mFrameProvider.destory();
                        mFrameProvider = null;
                    }
                    mLoadingTask = newLoadingTask();
                    mLoadingTask.executeOnExecutor(BackgroundExecutor.getExecutor());
                    mStatus = STATUS_LOADING;
                }
            }
        });
        if (!postSuccess) {
            Log.i(TAG, "post reLoadIfPreviousBlocked fail.");
            mStatus = STATUS_RESET;
        }
    }

    /**
     * Increments mTaskTag and captures it, the path and the context for the new task. The init
     * callback is unregistered first, so a registration left by an older task is dropped before
     * this task decides whether to add it again. For example, the first load gets tag 1 and a
     * reload gets tag 2. When task 1's onPostExecute runs, it sees 2 != 1 and returns without
     * touching status or callbacks.
     */
    private AsyncTask<Void, Void, Void> newLoadingTask() {
        final int taskTag = ++mTaskTag;
        final String url = mGEFilePath;
        Log.i(TAG, "new asyncTask, remove callback , this --> " + this + "mInitCompleteCallback -> " + mInitCompleteCallback);
        BitmapProvider.removeNativeDecodeCallback(mInitCompleteCallback);
        final Context context = mContext;
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            private Bitmap mBitmap;
            private boolean[] mCancelFlags = new boolean[1];

            @Override
            protected void onPreExecute() {
                Log.i(TAG, "onPreExecute, this --> " + this);
                super.onPreExecute();
                // Only the newest task writes status; an outdated one leaves it unchanged.
                if (mTaskTag == taskTag)
                    mStatus = STATUS_LOADING;
            }

            @Override
            protected Void doInBackground(Void... params) {
                Log.i(TAG, "doInBackground, this --> " + this);
                // Leaves early when this task was cancelled or superseded before it began work.
                if (mLoadingTask == null || mLoadingTask.isCancelled() || mTaskTag != taskTag)
                    return null;
                if (isCancelled() || mTaskTag != taskTag) {
                    Log.i(TAG, "task is canceled, this --> " + this);
                    return null;
                }

                File file = new File(url);

                if (isCancelled() || mTaskTag != taskTag) {
                    Log.i(TAG, "task is canceled, this --> " + this);
                    return null;
                }

                // A missing file, or one of 100 bytes or less, is deleted and no provider is made,
                // so mFrameProvider stays null and onPostExecute reports FAIL.
                if (!file.exists() || file.length() <= 100) {
                    Log.i(TAG, "file is not exists, this --> " + this);
                    file.delete();
                } else {
                    // Written from this background thread into the shared field that
                    // getBitmapByDegree and onPostExecute read.
                    mFrameProvider = new BitmapProvider();
                    long s = System.currentTimeMillis();

                    mFrameProvider.loadGE(context, file.getAbsolutePath(), new BitmapProvider.LoadListener() {
                        @Override
                        public void onLoadCompleted(boolean isSuccess) {
                            if (isSuccess && mFrameProvider != null) {
                                // The degree range is recorded only on a successful load; on
                                // failure the previous values remain.
                                mDegreeRange[0] = mFrameProvider.getMinDegree();
                                mDegreeRange[1] = mFrameProvider.getMaxDegree();
                            }
                        }

                        @Override
                        public void onLoadProgress(Bitmap progressBitmap, int index) {
                            // Forwards each progress frame to postLoadProgressCallback, which
                            // copies it and posts it to the handler.
                            postLoadProgressCallback(progressBitmap, index);
                        }
                    });
                    if (mFrameProvider != null) {
                        Log.i(TAG, "frameProvider is in pending status: " + mFrameProvider.isNativeInitPedding() + "this -> " + this);
                    }
                    // On a successful init, the frame count comes from getMaxIndex and the
                    // degree-0 frame becomes the bitmap passed to onLoadSuccess.
                    if (mFrameProvider != null && mFrameProvider.isNativeInitSucess()) {
                        mTotalFrameCount = mFrameProvider.getMaxIndex();
                        mBitmap = mFrameProvider.getBitmapByDegree(0);
                    } else if (mFrameProvider != null && mFrameProvider.isNativeInitPedding()) {
                        Log.i(TAG, "two many native instance is decoding, wait, this --> " + this + ", mInitCompleteCallback --> " + String.valueOf(mInitCompleteCallback));
                        BitmapProvider.addNativeDecodeCallback(mInitCompleteCallback);
                    }
                    Log.i(TAG, "load use time:" + (System.currentTimeMillis() - s) + "ms, this -> " + this);

                    // A cancel that arrived during the load destroys the provider here, but only
                    // while this task is still current, so a newer task's provider is untouched.
                    if (isCancelled() && mFrameProvider != null && mTaskTag == taskTag) {
                        Log.i(TAG, "destory native instance, this --> " + this + ", mInitCompleteCallback -> " + String.valueOf(mInitCompleteCallback));
                        mFrameProvider.destory();
                        BitmapProvider.removeNativeDecodeCallback(mInitCompleteCallback);
                        Log.i(TAG, "remove callback , this --> " + this);
                        mFrameProvider = null;
                        mStatus = STATUS_RESET;
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                Log.i(TAG, "onPostExecute, this --> " + this);
                // An outdated task must not clear mLoadingTask, which now refers to the newer
                // task.
                if (mTaskTag != taskTag) {
                    Log.i(TAG, "onPostExecute, taskTag is different, no need to process");
                    return;
                }
                mLoadingTask = null;
                // A pending init keeps LOADING and keeps the callbacks, which wait for the restart
                // from reLoadIfPreviousBlocked.
                if (mFrameProvider != null && mFrameProvider.isNativeInitPedding()) {
                    Log.i(TAG, "onPostExecute, pending , this --> " + this);
                    mStatus = STATUS_LOADING;
                } else if (mFrameProvider != null && mFrameProvider.getStatus() == BitmapProvider.Status.STATUS_LOADSUCCESS) {
                    Log.i(TAG, "onPostExecute, success ," + "taskTag -> " + taskTag + ", this --> " + this);
                    mStatus = STATUS_SUCCESS;
                    for (Iterator<GELoadCallback> iterator = mCallbacks.iterator(); iterator.hasNext();) {
                        GELoadCallback callback = iterator.next();
                        callback.onLoadSuccess(mBitmap);
                    }
                    mCallbacks.clear();
                } else {
                    Log.i(TAG, "onPostExecute, fail , this --> " + this);
                    mStatus = STATUS_FAIL;
                    for (Iterator<GELoadCallback> iterator = mCallbacks.iterator(); iterator.hasNext();) {
                        GELoadCallback callback = iterator.next();
                        callback.onLoadError();
                    }
                    mCallbacks.clear();
                }
            }

            @Override
            protected void onCancelled() {
                Log.i(TAG, "onCancelled, this --> " + this);
                super.onCancelled();
                Log.i(TAG, "onCancelled for url: " + url + ", this-> " + this);
                mCancelFlags[0] = true;
                // Only the current task resets state; a superseded task's cancel leaves the newer
                // task's mLoadingTask and status alone.
                if (mTaskTag == taskTag) {
                    mLoadingTask = null;
                    mStatus = STATUS_RESET;
                }
            }
        };

        return task;
    }

    /**
     * 0 until a native init succeeds; after that, it is set from the provider's getMaxIndex.
     */
    public int getTotalFrameCount() {
        return mTotalFrameCount;
    }

    /**
     * Copies the minimum into index 0 and the maximum into index 1, so the array needs at least
     * two slots; both values are 0 before a successful load.
     */
    public void getDegreeRange(float[] degreeRanges) {
        degreeRanges[0] = mDegreeRange[0];
        degreeRanges[1] = mDegreeRange[1];
    }

    public void destory() {
        destoryNative();
    }

    /**
     * Callbacks are cleared first, so progress runnables still queued on the handler find no
     * listeners. The task is cancelled before the provider is destroyed. mTaskTag is left
     * unchanged, so unless a new task starts first, the cancelled task's onCancelled also matches
     * and sets RESET.
     */
    private void destoryNative() {
        mCallbacks.clear();
        Log.i(TAG, "destoryNative method, destory native instance, mFrameProvider --> " + mFrameProvider
                + ",this --> " + this);
        if (mLoadingTask != null) {
            mLoadingTask.cancel(true);
            mLoadingTask = null;
            Log.i(TAG, "destoryNative method, mLoadingTask --> " + mLoadingTask
                    + ",this --> " + this);
        }
        if (mFrameProvider != null) {
            mFrameProvider.destory();
            mFrameProvider = null;
        }
        if (mProgressBitmap != null) {
            // The latest progress copy belongs to the loader and is recycled here; a callback
            // still holding it would then have a recycled bitmap.
            mProgressBitmap.recycle();
            mProgressBitmap = null;
        }
        BitmapProvider.removeNativeDecodeCallback(mInitCompleteCallback);
        Log.i(TAG, "destoryNative, remove callback , this --> " + this + ", mInitCompleteCallback-> " + mInitCompleteCallback);
        mStatus = STATUS_RESET;
    }

    /**
     * Fills the caller's bitmap; does nothing while no provider exists.
     */
    public void getBitmapByDegree(float degree, Bitmap bitmap) {
        if (mFrameProvider != null)
            mFrameProvider.getBitmapByDegree(degree, bitmap);
    }

    /**
     * Returns null before a load has created a provider and after destory.
     */
    public Bitmap getBitmapByDegree(float degree) {
        if (mFrameProvider == null)
            return null;
        return mFrameProvider.getBitmapByDegree(degree);
    }

    /**
     * The bitmap is copied with Bitmap.createBitmap on the calling thread before posting, so the
     * runnable and the callbacks use their own bitmap instead of the one passed in.
     */
    private void postLoadProgressCallback(final Bitmap bitmap, final int index) {
        if (mCallbacks == null) return;
        Log.i(TAG, "[postLoadProgressCallback] position: " + index);
        final Bitmap copy = Bitmap.createBitmap(bitmap);
        sUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each runnable swaps in its own copy on the UI thread and recycles the previous
                // one there, so callbacks receive the frame for index.
                if (mProgressBitmap != null && mProgressBitmap != copy && !mProgressBitmap.isRecycled()) {
                    mProgressBitmap.recycle();
                }
                // Kept so that destoryNative can recycle the last copy.
                mProgressBitmap = copy;
                for (Iterator<GELoadCallback> iterator = mCallbacks.iterator(); iterator.hasNext();) {
                    GELoadCallback callback = iterator.next();
                    callback.onLoadProgress(copy, index);
                }
            }
        });
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * A removed callback misses further progress and the final success or error call; it gets no
     * notice of the removal.
     */
    public void cancelLoadCallback(GELoadCallback callback) {
        if (callback == null) return;
        mCallbacks.remove(callback);
    }

    /**
     * Adding a callback back after the load has finished does not deliver onLoadSuccess, since
     * only a running task's onPostExecute notifies the set.
     */
    public void restoreLoadCallBack(GELoadCallback callback) {
        if (callback == null) return;
        mCallbacks.add(callback);
    }
}
