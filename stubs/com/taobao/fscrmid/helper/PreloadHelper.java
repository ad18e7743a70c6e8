/* Stand-in for the video feed SDK's preload helper (outside SDK): keeps the one preloaded content
 * detail in memory with its request, extra parameters and config, and runs the cache timer. The
 * preload switch is a remote switch and stays at its default, off; tracking only logs; the video
 * itself is not pre-downloaded (player device). */
package com.taobao.fscrmid.helper;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.contentbase.ValueSpace;
import com.taobao.fscrmid.datamodel.MediaSetData;
import com.taobao.fscrmid.remote.MediaContentDetailRequest;
import com.taobao.fscrmid.track.SessionParams;
import com.taobao.fscrmid.utils.FSCRLog;

import java.util.Map;

public class PreloadHelper {

    public interface CountDownTimerCallback {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private static final String TAG = "PreloadHelper";
    private static final PreloadHelper sInstance = new PreloadHelper();

    public boolean isCancelRequest;
    /** How long a preloaded detail stays valid, in ms. */
    public long timeoutDura = 4 * 60 * 60 * 1000L;
    public long predownloadSize = -1;
    public JSONObject mTransmissionInfo;
    public JSONObject mTransmissionInfoUp;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CountDownTimerCallback mCallback;
    private CountDownTimer mTimer;
    private String mUrl;
    private byte[] mDetailBytes;
    private String mContentId;
    private String mSource;
    private JSONObject mDataListJson;
    private JSONObject mMixContentConfig;
    private Object mExtraParams;
    private String mFrom;

    public static PreloadHelper getInstance() {
        return sInstance;
    }

    public boolean initCanPreloadSwitchConfig() {
        return false;
    }

    public void initTracker(ValueSpace valueSpace) {
    }

    public void trackRequestState(String state, Map<String, String> args, Object ext) {
        FSCRLog.d(TAG, "track " + state);
    }

    public void preloadVideo(Context context, ValueSpace valueSpace, long size, MediaSetData data) {
        FSCRLog.d(TAG, "preloadVideo " + (data == null ? null : data.getCurrentMediaDetail().contentId()));
    }

    public void setCountDownTimerCallback(CountDownTimerCallback callback) {
        mCallback = callback;
    }

    /** Starts the cache timer for a detail just fetched (or read from the cache). */
    public void startTimer(long timeout, String from) {
        mFrom = from;
        startCountDownTimer(timeout, System.currentTimeMillis());
    }

    /** Counts down from start until timeout has passed, then tells the callback. */
    public void startCountDownTimer(final long timeout, final long start) {
        cancelCountDownTimer();
        final long left = timeout - (System.currentTimeMillis() - start);
        if (timeout <= 0 || left <= 0) {
            return;
        }
        mHandler.post(() -> {
            mTimer = new CountDownTimer(left, left) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (mCallback != null) {
                        mCallback.onTick(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    if (mCallback != null) {
                        mCallback.onFinish();
                    }
                }
            }.start();
        });
    }

    public void cancelCountDownTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void savePreloadData(String url, byte[] detailBytes, SessionParams params, JSONObject dataListJson,
                                JSONObject mixContentConfig, Object extraParams, String from) {
        mUrl = url;
        mDetailBytes = detailBytes;
        mContentId = params.id;
        mSource = params.type;
        mDataListJson = dataListJson;
        mMixContentConfig = mixContentConfig;
        mExtraParams = extraParams;
        mFrom = from;
    }

    /** Whether the cached detail answers this request (same content and source). */
    public boolean preloadFollow(MediaContentDetailRequest request, Map extraParams) {
        return mDetailBytes != null && TextUtils.equals(mContentId, request.contentId)
                && TextUtils.equals(mSource, request.source);
    }

    public void clearAllCacheData() {
        mUrl = null;
        mDetailBytes = null;
        mContentId = null;
        mSource = null;
        mDataListJson = null;
        mMixContentConfig = null;
        mExtraParams = null;
        mFrom = null;
    }

    public Object getExtraParams() {
        return mExtraParams;
    }

    public byte[] getDetailResponseByte() {
        return mDetailBytes;
    }

    public JSONObject getDataListJson() {
        return mDataListJson;
    }

    public JSONObject getMixContentConfig() {
        return mMixContentConfig;
    }

    /** Where the cached detail came from ("server"). */
    public String isFormServer() {
        return mFrom;
    }
}
