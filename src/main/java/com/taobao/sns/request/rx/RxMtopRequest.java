package com.taobao.sns.request.rx;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.AppCoreInit;
import com.taobao.sns.cache.MemoryCache;
import com.taobao.sns.monitor.EtaoMonitor;
import com.taobao.sns.request.ApiInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One mtop API call: the subclass names the API with setApiInfo, adds parameters with
 * appendParam and turns the answer's JSON (the whole envelope, "ret" and "data") into T in
 * decodeResult. The call itself runs on an io thread through RxRequestManager.doSyncRequest, and
 * the RxMtopResult gets the RxMtopResponse on the main thread, on success and on failure alike.
 *
 * With the cache enabled, a successful answer is kept under the cache key for the cache time
 * (seconds). Strategy CACHE_ELSE_NETWORK (0) answers from a fresh cache entry and skips the
 * server; CACHE_THEN_NETWORK (1) answers from a fresh cache entry first and then asks the server
 * as well, so the result arrives twice.
 */
public abstract class RxMtopRequest<T> extends RxRequest {
    private static final String TAG = "RxMtopRequest";

    public static final int CACHE_ELSE_NETWORK = 0;
    public static final int CACHE_THEN_NETWORK = 1;

    private static final String CACHE_DIR = "rx-mtop-cache";
    private static final MemoryCache sMemoryCache = new MemoryCache(1024);

    public interface RxMtopResult<T> {
        void result(RxMtopResponse<T> response);
    }

    public interface RxMtopErrorResult {
        void error(Throwable throwable);
    }

    private ApiInfo mApiInfo;
    /**
     * Kept between calls, so a parameter stays in every later request until it is overwritten.
     */
    public Map<String, String> mParams = new HashMap<>();
    private RxMtopResult<T> mRxMtopResult;
    private Subscription mSubscription;

    private boolean mEnableCache = false;
    private String mCacheKey;
    private int mCacheStrategy = CACHE_ELSE_NETWORK;
    private int mCacheTime = 0;

    public RxMtopRequest() {
    }

    public void setApiInfo(ApiInfo apiInfo) {
        mApiInfo = apiInfo;
    }

    public ApiInfo getApiInfo() {
        return mApiInfo;
    }

    public RxMtopRequest<T> appendParam(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public void appendParam(Map<String, String> params) {
        mParams.putAll(params);
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public void setRxMtopResult(RxMtopResult<T> rxMtopResult) {
        mRxMtopResult = rxMtopResult;
    }

    public RxMtopRequest<T> setEnableCache(boolean enableCache) {
        mEnableCache = enableCache;
        return this;
    }

    public RxMtopRequest<T> setCacheKey(String cacheKey) {
        mCacheKey = cacheKey;
        return this;
    }

    public RxMtopRequest<T> setCacheStrategy(int cacheStrategy) {
        mCacheStrategy = cacheStrategy;
        return this;
    }

    /**
     * In seconds; 0 keeps nothing fresh, so the cache is never answered from.
     */
    public RxMtopRequest<T> setCacheTime(int cacheTime) {
        mCacheTime = cacheTime;
        return this;
    }

    /**
     * Turns the answer's JSON into the result. Runs on the io thread; an exception here makes the
     * call a failure. Subclasses override this one, or (older ones) the com.taobao.sns.json form,
     * which this passes the same JSON to.
     */
    public T decodeResult(SafeJSONObject jsonObject) {
        try {
            return decodeResult(new com.taobao.sns.json.SafeJSONObject(jsonObject.toString()));
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The older form of decodeResult; a subclass that overrides neither gets a null result.
     */
    public T decodeResult(com.taobao.sns.json.SafeJSONObject jsonObject) {
        return null;
    }

    /**
     * Looked at after each successful decode; a non-null bean is reported. The default reports
     * nothing.
     */
    public EtaoMonitor.AlarmBean handleAlarm(T result) {
        return null;
    }

    /**
     * Sends with the listener given to setRxMtopResult.
     */
    public void sendRequest() {
        sendRequest(mRxMtopResult);
    }

    public void sendRequest(RxMtopResult<T> rxMtopResult) {
        sendRequestWithErrorResult(rxMtopResult, null);
    }

    /**
     * Failures that the server reports reach rxMtopResult with isReqSuccess false. errorResult
     * gets what is thrown on the way, including by rxMtopResult itself.
     */
    public void sendRequestWithErrorResult(final RxMtopResult<T> rxMtopResult, final RxMtopErrorResult errorResult) {
        mSubscription = innerMtopRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RxMtopResponse<T>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onRequestFinish();
                        if (errorResult != null) {
                            errorResult.error(e);
                        } else {
                            Log.e(TAG, "request failed: " + mApiInfo, e);
                        }
                    }

                    @Override
                    public void onNext(RxMtopResponse<T> response) {
                        onRequestFinish();
                        if (rxMtopResult != null) {
                            rxMtopResult.result(response);
                        }
                    }
                });
    }

    /**
     * Stops delivering the answers of calls in flight.
     */
    public void unregister() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = null;
    }

    /**
     * Called on the main thread right before an answer or an error is handed on.
     */
    protected void onRequestFinish() {
    }

    /**
     * The call as an Observable, not yet subscribed: the cached answer first where the strategy
     * allows, then the server's answer.
     */
    public Observable<RxMtopResponse<T>> innerMtopRequest() {
        return Observable.create(new Observable.OnSubscribe<RxMtopResponse<T>>() {
            @Override
            public void call(Subscriber<? super RxMtopResponse<T>> subscriber) {
                String cacheKey = getRealCacheKey();
                if (mEnableCache) {
                    RxMtopResponse<T> cached = readCache(cacheKey);
                    if (cached != null) {
                        subscriber.onNext(cached);
                        if (mCacheStrategy == CACHE_ELSE_NETWORK) {
                            subscriber.onCompleted();
                            return;
                        }
                    }
                }
                RxResponse rxResponse = RxRequestManager.getInstance().doSyncRequest(RxMtopRequest.this);
                RxMtopResponse<T> response = new RxMtopResponse<>();
                if (rxResponse.isReqSuccess) {
                    try {
                        response.result = decode(rxResponse.oriData);
                        response.isReqSuccess = true;
                        if (mEnableCache) {
                            writeCache(cacheKey, rxResponse.oriData);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "decode failed: " + mApiInfo, e);
                        response.isReqSuccess = false;
                        response.msg = e.getMessage();
                    }
                } else {
                    response.isReqSuccess = false;
                    response.retCode = rxResponse.retCode;
                    response.msg = rxResponse.msg;
                }
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    private T decode(byte[] data) throws Exception {
        SafeJSONObject jsonObject = new SafeJSONObject(new String(data, "UTF-8"));
        T result = decodeResult(jsonObject);
        EtaoMonitor.AlarmBean alarmBean = handleAlarm(result);
        if (alarmBean != null) {
            Log.w(TAG, "alarm " + alarmBean.module + "/" + alarmBean.monitorPoint + " " + alarmBean.errorCode
                    + ": " + alarmBean.errorMsg);
        }
        return result;
    }

    /**
     * Without a key of its own, a request is cached under its API, version and parameters.
     */
    private String getRealCacheKey() {
        if (!TextUtils.isEmpty(mCacheKey)) {
            return mCacheKey;
        }
        String api = mApiInfo == null ? "" : mApiInfo.getAPIName() + "-" + mApiInfo.getVersion();
        return api + "-" + new java.util.TreeMap<>(mParams).toString();
    }

    private RxMtopResponse<T> readCache(String key) {
        byte[] data = null;
        long time = 0;
        MemoryCache.MemoryResult memoryResult = sMemoryCache.getDateFromMemory(key);
        if (memoryResult != null) {
            data = memoryResult.data;
            time = Long.parseLong(memoryResult.extra);
        } else {
            File file = getCacheFile(key);
            if (file != null && file.exists()) {
                try {
                    DataInputStream in = new DataInputStream(new FileInputStream(file));
                    try {
                        time = in.readLong();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                        data = out.toByteArray();
                    } finally {
                        in.close();
                    }
                    sMemoryCache.putDataToMemory(key, String.valueOf(time), data);
                } catch (Exception e) {
                    data = null;
                }
            }
        }
        if (data == null || System.currentTimeMillis() - time >= mCacheTime * 1000L) {
            return null;
        }
        try {
            RxMtopResponse<T> response = new RxMtopResponse<>();
            response.result = decode(data);
            response.isReqSuccess = true;
            response.isFromCache = true;
            return response;
        } catch (Exception e) {
            return null;
        }
    }

    private void writeCache(String key, byte[] data) {
        long time = System.currentTimeMillis();
        sMemoryCache.putDataToMemory(key, String.valueOf(time), data);
        File file = getCacheFile(key);
        if (file == null) {
            return;
        }
        try {
            file.getParentFile().mkdirs();
            DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
            try {
                out.writeLong(time);
                out.write(data);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "cache write failed: " + key, e);
        }
    }

    /**
     * Null before AppCoreInit.init has run; the memory cache still works then.
     */
    private static File getCacheFile(String key) {
        Application application = AppCoreInit.sApplication;
        if (application == null) {
            return null;
        }
        return new File(new File(application.getCacheDir(), CACHE_DIR), md5(key));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
