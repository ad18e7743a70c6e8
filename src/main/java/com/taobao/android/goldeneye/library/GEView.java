/*
 * Shows a multi-frame image whose visible frame follows an angle. The angle comes from the shared
 * gyro detector's roll axis or from horizontal drags. The view is a FrameLayout holding a zoomable
 * PhotoView, an optional progress bar and an optional logo. Frames come from one of two routes: a
 * GEViewLoader set through setGEViewLoader, which reports through one callback and renders through
 * UpdateAsyncTask; or a path or http URL that an AsyncTask resolves through DiskCache and
 * URLDownloader and decodes with a native BitmapProvider. A task counter marks each load so
 * results of superseded tasks are dropped, and mStatus tracks reset, loading, success and fail for
 * both routes. Detaching stops motion monitoring and, on the path route, frees the native decoder
 * a second later.
 */
package com.taobao.android.goldeneye.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.taobao.android.goldeneye.library.feature.zoom.PhotoView;
import com.taobao.android.goldeneye.library.feature.zoom.PhotoViewAttacher;
import com.taobao.android.goldeneye.library.motion.GyroMotionDetector;
import com.taobao.android.goldeneye.library.motion.MotionDetector;
import com.taobao.android.goldeneye.library.util.DiskCache;
import com.taobao.android.goldeneye.library.util.URLDownloader;
import com.taobao.etao.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Loading state is shared between the UI thread and the loading task's doInBackground. mStatus and
 * mTaskTag, which that method reads and writes, are volatile.
 */
public class GEView extends FrameLayout {

    /**
     * Bit flags combined with | into mFlags and tested by the allow and show helpers.
     * FLAG_INFINITE makes degrees wrap from one end of the range to the other instead of clamping.
     * FLAG_MOTION_DETECT lets startMotionDetect run. FLAG_TOUCH turns drags into degree changes.
     */
    public static final int FLAG_INFINITE = 0x01;
    public static final int FLAG_MOTION_DETECT = 0x02;
    public static final int FLAG_TOUCH = 0x04;
    /**
     * Only changes the logo's alpha in setFlags; the logo itself has to be created in initLogo.
     */
    public static final int FLAG_SHOW_LOGO = 0x08;

    /**
     * 允许缩放功能，要用的话， xml 设置的时候，先把其他的flag 取消，一个一个加，只加自己要的
     */
    public static final int FLAG_ENABLE_ZOOM = 0x10;

    /**
     * Pixels of horizontal drag per degree: a 30 px move changes the degree by 2.
     */
    private static final int TOUCH_OFFSET_ROTATE_SCALE = 15;

    private static final String TAG = "ge_GEView";

    /**
     * Path or http URL of the current file; loadGE compares against it to skip reloading the same
     * file.
     */
    private String mGEFilePath;
    private float mMinScale = 1.0f;
    private float mMaxScale = 3.0f;
    private BitmapProvider mFrameProvider;
    private int mTotalFrameCount;
    private PhotoView mImageView;
    private AsyncTask<Void, Void, Void> mLoadingTask;
    protected ImageView mLogo;
    /**
     * Minimum and maximum degree, filled by the native load listener or by the loader.
     * offsetDegree wraps or clamps into it, getCurrentFrameIndex maps across it and
     * startMotionDetect passes it to the detector.
     */
    private float[] mDegreeRange = new float[2];
    private float mPreviousX;
    private boolean mDragging = false;
    private float mTouchSlop;
    /**
     * Sum of degree changes during the current gesture, reset on ACTION_DOWN and passed to
     * setOffsetDegree on release.
     */
    private float mTempTouchOffsetDegree = 0f;

    /**
     * Default 0x07: wrapping, motion detection and touch, with no logo or zoom. An XML attribute
     * can replace it in init.
     */
    private int mFlags = FLAG_INFINITE |
            FLAG_MOTION_DETECT |
            FLAG_TOUCH;

    /**
     * One of the STATUS_ values. It is volatile because the loading task's background thread also
     * writes it.
     */
    private volatile int mStatus = STATUS_RESET;

    /**
     * Process-wide detector from getSharedGyroMotionDetector; every call on it passes this view's
     * mMotionDetectorListener to identify the registration.
     */
    private GyroMotionDetector mMotionDetector = GyroMotionDetector.getSharedGyroMotionDetector();
    private MotionDetector.MotionDetectorListener mMotionDetectorListener;

    /**
     * Set only from XML (default true) or from setNeedLoading. A view built in code without
     * attributes therefore starts with no progress bar.
     */
    private boolean mNeedLoading;
    private ProgressBar mLoadingView;
    /**
     * Frame bitmap for the loader route. It is recycled and replaced on each successful load and
     * handed to UpdateAsyncTask on every degree change.
     */
    private volatile Bitmap mFrameBp;
    private long mTouchDownTime;

    public static final int STATUS_RESET = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAIL = 3;

    /**
     * Generation counter. newLoadingTask increments it and each task keeps its own value, so a
     * task that sees a different value has been superseded and leaves shared state alone.
     */
    private volatile int mTaskTag;

    /**
     * When true, offsetDegree negates the drag offset, reversing the direction in which a drag
     * turns the image.
     */
    private boolean mClockwise = false;

    /**
     * Extra listeners that receive every gyro event after this view has applied it. Through
     * registerMotionDetectorListener each instance is held at most once.
     */
    private ArrayList<MotionDetector.MotionDetectorListener> mExternalListenerList = new
            ArrayList<MotionDetector.MotionDetectorListener>(5);

    /**
     * Delayed release of the native decoder posted on detach; it is created only when a path is
     * set.
     */
    private Runnable mDestoryNativeRunnable;
    /**
     * Degree currently shown; offsetDegree starts from it and getCurrentFrameIndex maps it to a
     * frame.
     */
    private float mCurrentMotionDegree;

    private GECallback mCallback;

    private GEViewLoader mGEViewLoader;

    /**
     * Created in setGEViewLoader. The same instance is handed to loadGE, restoreLoadCallBack and
     * cancelLoadCallback so the loader can match it.
     */
    private GEViewLoader.GELoadCallback mGEViewLoaderCallback;

    /**
     * Registered with BitmapProvider while a native decode is pending. When a decode completes, it
     * asks reLoadIfPreviousBlocked to retry the current path.
     */
    private BitmapProvider.NativeDecodeCallback mInitCompleteCallback = new BitmapProvider
            .NativeDecodeCallback() {
        @Override
        public void onNativeDecodeCompleted() {
            Log.i(TAG, "onInitCompleted, this --> " + this);
            reLoadIfPreviousBlocked(mGEFilePath);
        }
    };

    public GEView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public GEView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public GEView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * The PhotoView is built before setFlags because setFlags configures it. XML scales are read
     * before setFlags so zoom limits from attributes are the ones applied.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        Log.i(TAG, "init, this -->  " + this);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mImageView = new PhotoView(context);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .MATCH_PARENT));
        int flags = mFlags;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GEView, defStyle, 0);
            try {
                // A missing attribute keeps the default flags already in mFlags.
                flags = a.getInt(R.styleable.GEView_extendedViewFeature, mFlags);
                mNeedLoading = a.getBoolean(R.styleable.GEView_useLoading, true);
                mMinScale = a.getFloat(R.styleable.GEView_minZoomScale, 1.0f);
                mMaxScale = a.getFloat(R.styleable.GEView_maxZoomScale, 3.0f);
            } finally {
                a.recycle();
            }
        }
        setFlags(flags);
        if (mNeedLoading) {
            initLoadingView(context);
        }
        initLogo();
    }

    /**
     * Adds the progress bar once, centered over the image; repeated calls do nothing.
     */
    private void initLoadingView(Context context) {
        if (mLoadingView != null) {
            return;
        }
        mLoadingView = new ProgressBar(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(mLoadingView, layoutParams);
    }

    public void setGELoadCallback(GECallback callback) {
        this.mCallback = callback;
    }

    /**
     * Forwards an error to the callback without changing mStatus.
     */
    public void dispatchOnLoadError() {
        if (mCallback != null) {
            mCallback.onLoadError();
        }
    }

    /**
     * Switches to the loader route; a previous loader is torn down by destroyGEViewLoader, which
     * also clears the image and frees the frame bitmap. Returns this for chaining; loading starts
     * only when loadGE or load is called.
     */
    public GEView setGEViewLoader(GEViewLoader geViewLoader) {
        if (mGEViewLoader == geViewLoader) {
            return this;
        }
        if (mGEViewLoader != null) {
            destroyGEViewLoader();
        }
        mGEViewLoader = geViewLoader;
        // The callback reads the mGEViewLoader field, not the argument, so after a later swap it
        // queries whichever loader is current.
        mGEViewLoaderCallback = new GEViewLoader.GELoadCallback() {
            @Override
            public void onLoadSuccess(Bitmap initBitmap) {
                // Ignores a success report when the loader is no longer in the success state.
                if (mGEViewLoader.getStatus() != STATUS_SUCCESS) {
                    return;
                }
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(GONE);
                }
                Log.i(TAG, "[onLoadSuccess] got first frame? :" + (initBitmap != null));
                // Prefers the loader's first frame and falls back to the frame at 0 degrees; with
                // neither, the load is handled as an error.
                Bitmap bitmap = initBitmap != null ? initBitmap : mGEViewLoader.getBitmapByDegree
                        (0);
                if (bitmap == null) {
                    onLoadError();
                    return;
                }
                // Frees the previous load's bitmap before replacing it; the view then shows the
                // bitmap returned by Bitmap.createBitmap.
                if (mFrameBp != null && !mFrameBp.isRecycled()) {
                    mFrameBp.recycle();
                }
                mFrameBp = Bitmap.createBitmap(bitmap);

                // Frame count and degree range must be set before startMotionDetect, which hands
                // the range to the detector.
                mTotalFrameCount = mGEViewLoader.getTotalFrameCount();
                mGEViewLoader.getDegreeRange(mDegreeRange);
                mImageView.setImageBitmap(mFrameBp);
                mStatus = STATUS_SUCCESS;
                startMotionDetect();
                if (mCallback != null) {
                    mCallback.onLoadSuccess();
                }
            }

            @Override
            public void onLoadError() {
                Log.i(TAG, "[onLoadError]");
                mStatus = STATUS_FAIL;
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(GONE);
                }
                if (mCallback != null) {
                    mCallback.onLoadError();
                }
            }

            @Override
            public void onLoadProgress(Bitmap bitmap, int position) {
                Log.i(TAG, "[onLoadProgress] bitmap is null? :" + (bitmap == null) + ", position:"
                        + position);
                if (position == 0) {
                    mImageView.setImageBitmap(bitmap);
                }
                if (mCallback != null) {
                    mCallback.onLoadProgress(position);
                }
            }
        };
        return this;
    }

    public void load() {
        loadGE(mGEFilePath);
    }

    /**
     * Loader route: delegates to the loader and mirrors its status. Path route: a null path or
     * missing JNI support reports an error without touching status. The same path already loaded
     * reports success again, and the same path still loading is left alone.
     */
    public void loadGE(final String path) {
        if (mGEViewLoader != null) {
            mGEViewLoader.loadGE(mGEViewLoaderCallback);
            mStatus = mGEViewLoader.getStatus();
            return;
        }

        Log.i(TAG, "loadGE,  path-> " + path + ", status -> " + mStatus + ",mFrameProvider -> " +
                mFrameProvider + ", this --> " + this);
        if (!BitmapProvider.isJniSupport() || path == null) {
            Log.i(TAG, "loadGE, jniNotSupported or path is null");
            if (mCallback != null) {
                mCallback.onLoadError();
            }
            return;
        }

        if (path.equals(mGEFilePath)) {
            if (mStatus == STATUS_SUCCESS) {
                Log.i(TAG, "loadGE, loaded, skip load, this --> " + this);
                if (mCallback != null) {
                    mCallback.onLoadSuccess();
                }
                return;
            }
            if (mStatus == STATUS_LOADING) {
                Log.i(TAG, "loadGE, loading, no need to load, this --> " + this);
                return;
            }
        }

        // Any other case restarts the load. The old task is cancelled and its native decoder
        // destroyed before a new task starts, and the image and logo are cleared while the
        // progress bar shows.
        mGEFilePath = path;
        mStatus = STATUS_RESET;
        if (mLoadingTask != null) {
            Log.i(TAG, "cancel current loading task --> " + mLoadingTask + ", this -> " + this);
            mLoadingTask.cancel(true);
            mLoadingTask = null;
        }
        if (mFrameProvider != null) {
            Log.i(TAG, "[loadGE] destroy current provider, this--> " + this);
            mFrameProvider.destory();
            mFrameProvider = null;
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        if (mLogo != null) {
            mLogo.setVisibility(View.INVISIBLE);
        }
        if (mImageView != null) {
            mImageView.setImageBitmap(null);
        }

        mLoadingTask = newLoadingTask();
        mLoadingTask.executeOnExecutor(BackgroundExecutor.getExecutor());
        // Status stays LOADING until the task's onPostExecute or onCancelled changes it.
        mStatus = STATUS_LOADING;

    }

    /**
     * Posts the retry onto the view's message queue and restarts only if the provider is still
     * waiting for a native decode slot; a finished or replaced provider needs nothing. If post
     * returns false the retry never runs, so status drops to RESET and a later loadGE for the same
     * path loads again.
     */
    private void reLoadIfPreviousBlocked(final String path) {
        Log.i(TAG, "reLoadIfPreviousBlocked, this --> " + this);
        if (!post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "reLoadIfPreviousBlocked in run, this --> " + this + ", GEView --> " + GEView.this);
                if (!BitmapProvider.isJniSupport() || path == null) {
                    return;
                }
                if (mFrameProvider != null && mFrameProvider.isNativeInitPedding()) {
                    mGEFilePath = path;
                    mStatus = STATUS_RESET;
                    if (mLoadingTask != null) {
                        mLoadingTask.cancel(true);
                        mLoadingTask = null;
                    }
                    if (mFrameProvider != null) {
                        Log.i(TAG, "reLoadIfPreviousBlocked in run, destroy native provider, this--> " + this + ", GEView --> " + GEView.this);
                        mFrameProvider.destory();
                        mFrameProvider = null;
                    }
                    mImageView.setImageBitmap(null);
                    if (mLoadingView != null) {
                        mLoadingView.setVisibility(View.VISIBLE);
                    }
                    if (mLogo != null) {
                        mLogo.setVisibility(View.INVISIBLE);
                    }
                    mLoadingTask = newLoadingTask();
                    mLoadingTask.executeOnExecutor(BackgroundExecutor.getExecutor());
                    mStatus = STATUS_LOADING;

                }
            }
        })) {
            Log.i(TAG, "post reLoadIfPreviousBlocked fail.");
            mStatus = STATUS_RESET;
        }
    }

    /**
     * Bumps the generation so earlier tasks become stale, and captures the path now so a later
     * change of mGEFilePath does not affect this task. It also unregisters the decode callback so
     * a wait registered by an earlier task cannot trigger a reload.
     */
    private AsyncTask<Void, Void, Void> newLoadingTask() {
        final int taskTag = ++mTaskTag;
        final String url = mGEFilePath;
        Log.i(TAG,
                "new asyncTask, remove callback , this --> " + this + "mInitCompleteCallback -> "
                        + mInitCompleteCallback);
        BitmapProvider.removeNativeDecodeCallback(mInitCompleteCallback);
        final Context context = getContext().getApplicationContext();
        return new AsyncTask<Void, Void, Void>() {

            // One-element array handed to URLDownloader.download; onCancelled sets its element to
            // true while the download may still be running.
            private boolean[] mCancelFlags = new boolean[1];

            @Override
            protected void onPreExecute() {
                Log.i(TAG, "onPreExecute, this --> " + this + ", GEView -> " + " " + GEView.this);
                super.onPreExecute();
                // Only the current task may set the status.
                if (mTaskTag == taskTag) {
                    mStatus = STATUS_LOADING;
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                Log.i(TAG, "doInBackground, this --> " + this + ", GEView -> " + " " + GEView
                        .this);
                // Stops before any file work if this task was cancelled or replaced while queued.
                if (mLoadingTask == null || mLoadingTask.isCancelled() || mTaskTag != taskTag) {
                    return null;
                }
                if (isCancelled() || mTaskTag != taskTag) {
                    return null;
                }
                File geFile;
                // URLs starting with http go through the disk cache; anything else is treated as a
                // local file path.
                if (url.startsWith("http")) {
                    DiskCache.init(context);
                    String geFilePath = DiskCache.getInstance().getGeFilePath(url);
                    geFile = new File(geFilePath);
                    // A cached file counts only if it is larger than 100 bytes; anything smaller
                    // is downloaded again.
                    if (geFile.exists() && geFile.length() > 100) {
                        Log.i(TAG, "disk cache hit.url: " + url + ", this -> " + this + ", GEView " +
                                "-> " + " " + GEView.this);
                    } else {
                        Log.i(TAG, "disk cache miss, download ge file, this -> " + this + ", " +
                                "GEView -> " + " " + GEView.this);
                        // Downloads into a temp file whose name includes the task tag, so two
                        // tasks of this view never write the same temp file. Only a successful
                        // download is passed to DiskCache.putFile for the cache path.
                        File tempFile = new File(geFile.getAbsolutePath() + ".download" + taskTag);
                        boolean result = URLDownloader.download(url, tempFile, mCancelFlags);
                        if (result) {
                            DiskCache.getInstance().putFile(tempFile, geFile);
                        }
                    }
                } else {
                    geFile = new File(url);
                }

                // Checked again after the download, since cancellation or a newer task may have
                // arrived meanwhile.
                if (!isCancelled() && mTaskTag == taskTag) {
                    if (geFile.exists() && geFile.length() > 100) {
                        mFrameProvider = new BitmapProvider();
                        long start = System.currentTimeMillis();
                        mFrameProvider.loadGE(context, geFile.getAbsolutePath(), new BitmapProvider
                                .LoadListener() {
                            @Override
                            public void onLoadProgress(Bitmap progress, int percent) {

                            }

                            @Override
                            public void onLoadCompleted(boolean result) {
                                // The degree range is taken from the provider only when the native
                                // load succeeded.
                                if (result && mFrameProvider != null) {
                                    mDegreeRange[0] = mFrameProvider.getMinDegree();
                                    mDegreeRange[1] = mFrameProvider.getMaxDegree();
                                }
                            }
                        });
                        if(mFrameProvider != null) {
                            Log.i(TAG, "frameProvider is in pending status: " + mFrameProvider.isNativeInitPedding() + "this -> " + this + ", " +
                                    "GEView -> " + " " + GEView.this);
                        }
                        // After loadGE returns, the provider is either initialised, giving the
                        // frame count from getMaxIndex, or pending because too many native
                        // decoders are busy. The pending case registers mInitCompleteCallback so a
                        // later completion retries.
                        if (mFrameProvider != null && mFrameProvider.isNativeInitSucess()) {
                            mTotalFrameCount = mFrameProvider.getMaxIndex();
                        } else if (mFrameProvider != null &&
                                mFrameProvider.isNativeInitPedding()) {
                            Log.i(TAG, "two many native instance is decoding, wait, this --> " + this + ", " +
                                    "GEView -> " + " " + GEView.this + ", mInitCompleteCallback --> " + mInitCompleteCallback);
                            BitmapProvider.addNativeDecodeCallback(mInitCompleteCallback);
                        }
                        Log.i(TAG, "load use time:" + (System.currentTimeMillis() - start) + "ms" +
                                ", this -> " + this);
                        // Cancelled during decoding but still current: the decoder is freed here
                        // because a cancelled AsyncTask runs onCancelled instead of onPostExecute.
                        if (isCancelled() && mFrameProvider != null && mTaskTag == taskTag) {
                            Log.i(TAG, "destory native instance, this --> " + this + ", " +
                                    "GEView -> " + " " + GEView.this + ", mInitCompleteCallback -> " + mInitCompleteCallback);
                            mFrameProvider.destory();
                            BitmapProvider.removeNativeDecodeCallback(mInitCompleteCallback);
                            Log.i(TAG,
                                    "remove callback , this --> " + this + ", GEView -> " + " " +
                                            GEView.this);
                            mFrameProvider = null;
                            mStatus = STATUS_RESET;
                        }
                    } else {
                        // A missing or too-small file is deleted so a later load does not take it
                        // as a cache hit. No provider is created, which onPostExecute reports as
                        // failure.
                        geFile.delete();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                Log.i(TAG, "onPostExecute, this --> " + this + ", GEView -> " + " " + GEView.this);
                // A superseded task changes nothing, not even mLoadingTask, which now belongs to
                // the newer task.
                if (mTaskTag != taskTag) {
                    Log.i(TAG, "onPostExecute, taskTag is different, no need to process, this->, " +
                            "GEView -> " + " " + GEView.this);
                    return;
                }
                mLoadingTask = null;
                // Three outcomes: decoder ready, decoder waiting for a slot, or no decoder at all.
                if (mFrameProvider != null && !mFrameProvider.isNativeInitPedding()) {
                    Log.i(TAG, "onPostExecute, success ,taskTag -> " + taskTag + ", this --> " +
                            this + ", GEView -> " + " " + GEView.this);
                    if (mLoadingView != null) {
                        mLoadingView.setVisibility(GONE);
                    }
                    startMotionDetect();
                    mImageView.setImageBitmap(mFrameProvider.getBitmapByDegree(0.0f));
                    mStatus = STATUS_SUCCESS;
                    if (mCallback != null) {
                        mCallback.onLoadSuccess();
                    }
                    if (mLogo != null) {
                        mLogo.setVisibility(View.VISIBLE);
                    }
                } else if (mFrameProvider != null && mFrameProvider.isNativeInitPedding()) {
                    Log.i(TAG, "onPostExecute, pending , this --> " + this + ", GEView -> " + " " +
                            "" + GEView.this);
                    mStatus = STATUS_LOADING;
                } else {
                    Log.i(TAG, "onPostExecute, fail , this --> " + this + ", GEView -> " + " " +
                            "" + GEView.this);
                    if (mLoadingView != null) {
                        mLoadingView.setVisibility(GONE);
                    }
                    mStatus = STATUS_FAIL;
                    if (mCallback != null) {
                        mCallback.onLoadError();
                    }
                }
            }

            @Override
            protected void onCancelled() {
                Log.i(TAG, "onCancelled, this --> " + this + ", GEView -> " + " " + GEView.this);
                super.onCancelled();
                Log.i(TAG, "onCancelled for url: " + url + ", this-> " + this + ", GEView -> " + " " +
                        "" + GEView.this);
                mCancelFlags[0] = true;
                if (mTaskTag == taskTag) {
                    mLoadingTask = null;
                    mStatus = STATUS_RESET;
                }
            }
        };

    }

    public int getTotalFrameCount() {
        return mTotalFrameCount;
    }

    /**
     * Copies min and max into out[0] and out[1]; out needs at least two elements.
     */
    public void getDegreeRange(float[] out) {
        out[0] = mDegreeRange[0];
        out[1] = mDegreeRange[1];
    }

    public int getCurrentFrameIndex() {
        float degreeRange = mDegreeRange[1] - mDegreeRange[0];
        // Maps the degree onto a frame. With range [-30, 30], degree 15 and 20 frames: (15 + 30) /
        // 60 * 20 = 15. A zero-width range gives 0.
        return degreeRange != 0 ? (int) ((mCurrentMotionDegree - mDegreeRange[0]) / degreeRange
                * mTotalFrameCount) : 0;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Applies every flag-dependent setting at once: loop mode on an existing detector listener,
     * logo alpha and PhotoView zoom. Scale limits are pushed only when zoom is on; turning zoom
     * off leaves them as they were.
     */
    public void setFlags(int flags) {
        this.mFlags = flags;
        if (mMotionDetector != null && mMotionDetectorListener != null) {
            mMotionDetector.setAllowLoop(mMotionDetectorListener, allowLoop());
        }
        if (showLogo()) {
            if (mLogo != null) {
                mLogo.setAlpha(1f);
            }
        } else {
            if (mLogo != null) {
                mLogo.setAlpha(0f);
            }
        }
        mImageView.setZoomable(allowZoom());
        if (allowZoom()) {
            mImageView.setMinimumScale(mMinScale);
            mImageView.setMaximumScale(mMaxScale);
            mImageView.setZoomKeep(true);
        }
    }

    /**
     * Pushed to the PhotoView whether zoom is enabled or not.
     */
    public void setMinScale(float minScale) {
        this.mMinScale = minScale;
        mImageView.setMinimumScale(mMinScale);
    }

    public void setMaxScale(float maxScale) {
        this.mMaxScale = maxScale;
        mImageView.setMaximumScale(mMaxScale);
    }

    /**
     * True creates the progress bar only if it is missing; false hides an existing one.
     */
    public void setNeedLoading(boolean needLoading) {
        this.mNeedLoading = needLoading;
        if (mNeedLoading) {
            initLoadingView(getContext());
        } else {
            if (mLoadingView != null) {
                mLoadingView.setVisibility(GONE);
            }
        }
    }

    protected boolean showLogo() {
        return (mFlags & FLAG_SHOW_LOGO) == FLAG_SHOW_LOGO;

    }

    /**
     * Empty hook called at the end of init. A subclass can create mLogo here, and setFlags and the
     * loading code then control its alpha and visibility.
     */
    protected void initLogo() {
    }

    protected boolean allowLoop() {
        return (mFlags & FLAG_INFINITE) == FLAG_INFINITE;
    }

    protected boolean allowMotionDetect() {
        return (mFlags & FLAG_MOTION_DETECT) == FLAG_MOTION_DETECT;
    }

    protected boolean allowTouch() {
        return (mFlags & FLAG_TOUCH) == FLAG_TOUCH;
    }

    protected boolean allowZoom() {
        return (mFlags & FLAG_ENABLE_ZOOM) == FLAG_ENABLE_ZOOM;
    }

    /**
     * Sets or clears only the zoom bit and reapplies all flags through setFlags.
     */
    public void setZoomable(boolean zoomable){
        setFlags(zoomable ? mFlags | FLAG_ENABLE_ZOOM : mFlags & ~FLAG_ENABLE_ZOOM);
    }

    /**
     * Click listeners are set on the inner PhotoView rather than on this layout.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mImageView.setOnClickListener(l);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mImageView.setOnPhotoTapListener(listener);
    }

    /**
     * Without FLAG_TOUCH the event goes to FrameLayout's default handling. Otherwise every event
     * is consumed so the whole gesture arrives here, and gyro updates are paused from touch down
     * until release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Log.i(TAG, "[onTouchEvent]");

        if (!allowTouch()) {
            boolean ret = super.onTouchEvent(event);
            Log.i(TAG, "super.onTouchEvent, ret -> " + ret);
            return ret;
        }
        float curX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = false;
                mPreviousX = curX;
                // The detector is paused only after a successful load, matching the resume on
                // release.
                if (mMotionDetector != null && mStatus == STATUS_SUCCESS) {
                    mMotionDetector.pause(mMotionDetectorListener);
                }
                mTempTouchOffsetDegree = 0f;
                mTouchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Gesture duration in ms. A finished drag reports it through onInteractEvent. A
                // release without a drag within 2000 ms counts as a tap and reports the current
                // frame index through the same method instead.
                long value = System.currentTimeMillis() - mTouchDownTime;
                if (mDragging && mCallback != null && mStatus == STATUS_SUCCESS) {
                    mCallback.onInteractEvent(value);
                }
                if (value <= 2000 && event.getAction() == MotionEvent.ACTION_UP && !mDragging) {
                    performClick();
                    if (mCallback != null) {
                        mCallback.onInteractEvent(getCurrentFrameIndex());
                    }
                }
                mDragging = false;
                // Hands the degrees accumulated by the drag to the detector before resuming it.
                if (mMotionDetector != null && mStatus == STATUS_SUCCESS) {
                    mMotionDetector.setOffsetDegree(mMotionDetectorListener, mTempTouchOffsetDegree);
                    mMotionDetector.resume(mMotionDetectorListener);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left. For example, moving from x 300 to 270 gives
                // 30 px, which reaches offsetDegree as 2 degrees.
                float offset = mPreviousX - curX;
                // A drag starts only once movement exceeds the system touch slop; smaller
                // movements stay a tap.
                if (!mDragging && Math.abs(offset) > mTouchSlop && allowTouch()) {
                    mDragging = true;
                    mPreviousX = offset > 0 ? mPreviousX - mTouchSlop : mPreviousX + mTouchSlop;
                }
                if (mDragging) {
                    // Stops parents such as scrolling containers from intercepting the rest of the
                    // drag.
                    requestDisallowInterceptTouchEvent(true);
                    mPreviousX = curX;
                    mTempTouchOffsetDegree += offset / TOUCH_OFFSET_ROTATE_SCALE;
                    offsetDegree(offset / TOUCH_OFFSET_ROTATE_SCALE);
                }
                break;
        }
        return true;
    }

    /**
     * Wraps when FLAG_INFINITE is set and clamps otherwise. With range [-30, 30] at 25, an offset
     * of 10 gives 35, which wraps to -30 + 35 - 30 = -25 or clamps to 30. At -25, an offset of -10
     * gives -35, which wraps to 30 - 5 = 25.
     */
    public void offsetDegree(float offset) {
        float absOffset = mClockwise ? -offset : offset;
        // if reach the end, but need to continue.
        float newDegree = (mCurrentMotionDegree + absOffset);
        if (newDegree > mDegreeRange[1]) {
            newDegree = allowLoop() ? (mDegreeRange[0] + newDegree - mDegreeRange[1]) :
                    mDegreeRange[1];
        }
        setDegree(newDegree < mDegreeRange[0] ? (allowLoop() ? (mDegreeRange[1] - (mDegreeRange[0] -
                newDegree)) : mDegreeRange[0]) : newDegree);
    }

    /**
     * Loader route: records the degree and renders with a new UpdateAsyncTask on the decode
     * executor on every call, even if the degree is unchanged. Native route: decodes directly on
     * the calling thread, but only when the degree changed and a provider exists.
     */
    public void setDegree(float degree) {

        if (mGEViewLoader != null) {
            mCurrentMotionDegree = degree;
            new UpdateAsyncTask(mImageView, mGEViewLoader, mFrameBp, degree).executeOnExecutor(
                    BackgroundExecutor.getDecodeExecutor());
            Log.i(TAG, "[setDegree] mFrameBp is not null ?" + (mFrameBp != null));
            return;
        }

        if (mCurrentMotionDegree != degree && mFrameProvider != null) {
            mCurrentMotionDegree = degree;
            mImageView.setImageBitmap(mFrameProvider.getBitmapByDegree(mCurrentMotionDegree));
        }
    }

    /**
     * Removes an identical instance first, so a listener is never held twice.
     */
    public void registerMotionDetectorListener(MotionDetector.MotionDetectorListener listener) {
        if (listener == null) {
            return;
        }
        unregisterMotionDetectorListener(listener);
        mExternalListenerList.add(listener);
    }

    /**
     * The context argument is not used.
     */
    public void releaseAllListeners(Context context) {
        if (mExternalListenerList.size() > 0) {
            mExternalListenerList.clear();
        }
    }

    /**
     * Matches by identity and removes the first match only.
     */
    public void unregisterMotionDetectorListener(MotionDetector.MotionDetectorListener listener) {
        if (listener == null) {
            return;
        }

        Iterator<MotionDetector.MotionDetectorListener> iterator = mExternalListenerList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == listener) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Needs FLAG_MOTION_DETECT and a frame source from either route. The listener is made once and
     * reused, so later start, pause, resume and stop calls all name the same instance. Each event
     * sets the degree first, then forwards the event to the external listeners.
     */
    private void startMotionDetect() {
        if (!allowMotionDetect() || (mFrameProvider == null && mFrameBp == null)) {
            return;
        }
        if (mMotionDetectorListener == null) {
            mMotionDetectorListener = new MotionDetector.MotionDetectorListener() {
                @Override
                public void onMotionDetected(MotionDetector.MotionDegree degree,
                                             MotionDetector.Axis axis) {

                    setDegree(degree.getDegree(axis));
                    for (MotionDetector.MotionDetectorListener listener : mExternalListenerList) {
                        listener.onMotionDetected(degree, axis);
                    }
                }
            };
        }
        // Monitors roll within the current degree range, with wrapping following FLAG_INFINITE.
        mMotionDetector.startMonitor(getContext(), mMotionDetectorListener, MotionDetector.Axis
                .ROLL, 0.1F, mDegreeRange[0], mDegreeRange[1], allowLoop());
    }

    private void stopMotionDetect() {
        mMotionDetector.stopMonitor(getContext(), mMotionDetectorListener);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this) {
            if (visibility == VISIBLE) {
                startMotionDetect();
            } else {
                stopMotionDetect();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i(TAG, "onAttachedToWindow, this --> " + this);
        if (mGEViewLoader != null) {
            mGEViewLoader.restoreLoadCallBack(mGEViewLoaderCallback);
            removeCallbacks(mDestoryNativeRunnable);
            if (getVisibility() == VISIBLE) {
                startMotionDetect();
            }
        }
        if (mGEFilePath != null) {
            loadGE(mGEFilePath);
            if (getVisibility() == VISIBLE) {
                startMotionDetect();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i(TAG, "onDetachedFromWindow, this --> " + this);
        stopMotionDetect();
        if (mGEViewLoader != null) {
            mGEViewLoader.cancelLoadCallback(mGEViewLoaderCallback);
        } else {
            if (mDestoryNativeRunnable == null && mGEFilePath != null) {
                mDestoryNativeRunnable = new Runnable() {
                    @Override
                    public void run() {
                        destoryNative();
                        mDestoryNativeRunnable = null;
                    }
                };
            }
            // release the native instance after a short delay, or right away if posting fails
            if (!postDelayed(mDestoryNativeRunnable, 1000)) {
                mDestoryNativeRunnable.run();
                mDestoryNativeRunnable = null;
            }
        }
    }
    /**
     * Cancels the running task and destroys the provider. Resetting status to RESET makes the next
     * loadGE for the same path load again instead of reporting success.
     */
    private void destoryNative() {
        Log.i(TAG, "destoryNative method, destory native instance, mFrameProvider --> " + mFrameProvider + "," + "this --> " + this);
        if (mLoadingTask != null) {
            mLoadingTask.cancel(true);
            mLoadingTask = null;
            Log.i(TAG, "destoryNative method, mLoadingTask --> " + mLoadingTask + "," +
                    "this --> " + this);
        }
        if (mFrameProvider != null) {
            mFrameProvider.destory();
            mFrameProvider = null;
            Log.i(TAG, "destoryNative, remove callback , this --> " + this + ", mInitCompleteCallback-> " + mInitCompleteCallback);
            BitmapProvider.removeNativeDecodeCallback(mInitCompleteCallback);
            mStatus = STATUS_RESET;
        }
    }
    /**
     * Only stops motion monitoring; loaded frames and decoders are left as they are.
     */
    public void destory() {
        stopMotionDetect();
    }

    /**
     * Tears down the loader route: stops motion, cancels and destroys the loader, clears the image
     * and recycles the frame bitmap. mStatus is not changed.
     */
    public void destroyGEViewLoader() {
        stopMotionDetect();
        if (mGEViewLoader != null) {
            mGEViewLoader.cancelLoadCallback(mGEViewLoaderCallback);
            mGEViewLoader.destory();
            mGEViewLoader = null;
        }
        if (mImageView != null) {
            mImageView.setImageBitmap(null);
        }
        if (mFrameBp != null && !mFrameBp.isRecycled()) {
            mFrameBp.recycle();
            mFrameBp = null;
        }
    }

    public void setClockwise(boolean mClockwise) {
        this.mClockwise = mClockwise;
    }

    /**
     * Receives load results from both routes. onLoadProgress gets the loader's frame position.
     * onInteractEvent gets either a drag's duration in ms or, for a tap, the current frame index.
     */
    public interface GECallback {
        void onLoadSuccess();

        void onLoadProgress(int percent);

        void onLoadError();

        void onInteractEvent(long value);
    }
}
