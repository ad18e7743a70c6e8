/*
 * Fetches the detail of one media item for a page URL ahead of time, either from the PreloadHelper
 * cache or through an Mtop request. The result goes to PreloadHelper, which starts a timer and
 * preloads the video. The constructor builds a private ValueSpace, initialises the video SDK,
 * derives SessionParams from the URL and calls fetchContentDetail. That method chooses between the
 * cache and normalRequest by comparing the request and extra parameters with what PreloadHelper
 * stored. Every outcome ends in the callback field, which runs on the main looper and clears the
 * static isLoading lock; when PreloadHelper's countdown ends, onFinish clears the cache and
 * fetches again. The static fields are shared by all instances, so a later controller changes the
 * lock, extra parameters and timeout seen by earlier ones.
 */
package com.taobao.android.interactive.timeline.preload;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.interactive_common.video.TBVideoInitHelper;
import com.taobao.contentbase.ValueSpace;
import com.taobao.fscrmid.adapter.Mtop;
import com.taobao.fscrmid.datamodel.MediaContentDetailData;
import com.taobao.fscrmid.datamodel.MediaMixContentDetail;
import com.taobao.fscrmid.datamodel.MediaSetData;
import com.taobao.fscrmid.helper.PreloadHelper;
import com.taobao.fscrmid.remote.MediaContentDetailRequest;
import com.taobao.fscrmid.remote.MediaMixContentDetailResponse;
import com.taobao.fscrmid.track.SessionParams;
import com.taobao.fscrmid.utils.FSCRLog;
import com.taobao.fscrmid.utils.ParamsUtils;
import com.taobao.fscrmid.utils.ParseMediaMixContentDetailResponseUtil;
import com.taobao.fscrmid.utils.ServerConfig;
import com.taobao.video.Configs;
import com.taobao.video.Constants;
import com.taobao.video.ValueKeys;
import com.taobao.video.VideoConfig;
import com.taobao.video.adapterimpl.TBVideoInit;
import com.taobao.video.base.Callback;
import com.taobao.video.base.DataUtils;
import com.taobao.video.base.Result;
import com.taobao.video.utils.MonitorUtils;
import com.taobao.video.utils.ObjectAndByteUtils;
import com.taobao.video.utils.ToastUtils;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class PickPreloadController implements PreloadHelper.CountDownTimerCallback {
    private Context mContext;
    private ValueSpace mValueSpace;
    private static final String TAG = "PickPreloadController";
    /**
     * This flag is per instance and each controller is newly built, so the init calls in checkInit
     * run once for every construction.
     */
    private boolean mHasInit = false;
    private MediaSetData mMediaSetData;
    private String mUrl;
    /**
     * Results are posted through this handler, so PreloadHelper's timer and preload calls run on
     * the main thread whichever thread invokes the callback.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private static final String ERROR_CODE_I_007 = "I_007";
    private static final String ERROR_CODE_I_008 = "I_008";
    /**
     * Shared by all controllers. It is set true when a request is sent and false when a result is
     * delivered or a cancel is consumed, so a controller built in the meantime requests a cancel
     * instead of sending a second request.
     */
    private static boolean isLoading;
    private String rawId;
    private boolean mDetailMtopSuccess;
    private String formTypes;//数据来源
    private long millisInfuture = 0;
    private static long MILLIS_IN_FUTURE = 4 * 60 * 60 * 1000;
    private static long COUNT_DOWN_INTERVAL = 60 * 60 * 1000;
    /**
     * Static and overwritten by each constructor; onFinish and savePreloadData read the latest
     * value.
     */
    public static Object extraParams;//预拉取请求接口值
    /**
     * Copied from PreloadHelper in each constructor; it is -1 until then, and the same applies to
     * predownloadSize.
     */
    private static long timeoutDura = -1;//超时时间
    private static long predownloadSize = -1;//预下大小
    private int preloadCacheCount;
    private int preloadPlayTime;
    /**
     * Single sink for cache and network results. On success it starts PreloadHelper's timer with
     * the source recorded in formTypes and preloads the video using predownloadSize. On failure it
     * starts the countdown from the current time.
     */
    private Callback<Result<MediaSetData>> callback = new Callback<Result<MediaSetData>>() {
        @Override
        public void onCall(final Result<MediaSetData> target) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Cleared before anything else, so a throw below cannot leave the lock
                        // held.
                        isLoading = false;//取值回来,改变加载锁
                        if (Result.SUCCESS.isEqual(target)) {
                            PreloadHelper.getInstance().trackRequestState("ggpick_cache_request_end", null, null);
                            FSCRLog.e(TAG, "getDetailCdnData", "callbacksuccess,isFormServer：");
                            PreloadHelper.getInstance().startTimer(timeoutDura, formTypes);
                            PreloadHelper.getInstance().preloadVideo(mContext, mValueSpace, predownloadSize, target.data);
                        } else {
                            FSCRLog.e(TAG, "getDetailCdnData", "callbackonError");
                            PreloadHelper.getInstance().trackRequestState("ggpick_cache_request_error", null, null);
                            PreloadHelper.getInstance().startCountDownTimer(timeoutDura, System.currentTimeMillis());
                        }

                    } catch (Throwable e) {
                        FSCRLog.e(TAG, e);
                    }
                }
            });
        }
    };

    /**
     * @param extraData  接口预拉取的数据，为Map类型
     * @param from       值为0时取消请求与倒计时，并清除cache数据
     * @param callback   回调函数
     */
    public PickPreloadController(final Context context, final ValueSpace valueSpace, final String url, final Object extraData, final int from, final EnablePickPreloadCallback callback) {
        // With an empty url nothing is set up and enable is never called, so the caller receives
        // no answer.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mContext = context;
        // A child ValueSpace scoped to this controller; the puts below go into it.
        mValueSpace = new ValueSpace(valueSpace, TAG);
        mUrl = url;
        extraParams = extraData;
        mValueSpace.put(Configs.PAGE_URL, Uri.parse(url));
        mValueSpace.put(ValueKeys.SERVER_CONFIG, new ServerConfig());
        // checkInit prepares the SDK and the adapter config on mValueSpace before the tracker and
        // the fetch use it.
        checkInit(context);
        initTracker();
        // When no request is in flight, the cancel flag set here is consumed by the fetch below:
        // fetchContentDetail resets it and returns, so no request is sent.
        if (from == 0) {
            //取消请求与倒计时，并清除cache数据
            PreloadHelper.getInstance().isCancelRequest = true;
            PreloadHelper.getInstance().clearAllCacheData();
            PreloadHelper.getInstance().cancelCountDownTimer();
        }
        timeoutDura = PreloadHelper.getInstance().timeoutDura;
        predownloadSize = PreloadHelper.getInstance().predownloadSize;
        FSCRLog.d(TAG, "超时时间是:" + timeoutDura + "预下载大小为：" + predownloadSize);
        // Reported as true as soon as the url is non-empty, before the outcome of any request is
        // known.
        callback.enable(true);
        // Must run before the fetch, which stops with a toast when SESSION_PARAMS is missing.
        initPageParams();
        // this.callback is the field, not the constructor's EnablePickPreloadCallback of the same
        // name.
        if (!isLoading) {
            fetchContentDetail(this.callback, extraData == null ? null : (Map) extraData);
        } else {
            // Another controller's request is in flight; this flag makes its onSuccess discard the
            // response instead of delivering it.
            PreloadHelper.getInstance().isCancelRequest = true;
        }
        //设置倒计时回调
        PreloadHelper.getInstance().setCountDownTimerCallback(this);
    }

    private void initTracker() {
        PreloadHelper.getInstance().initTracker(mValueSpace);
    }

    private void checkInit(Context context) {
        if (mHasInit) return;
        TBVideoInit.init(context.getApplicationContext());
        TBVideoInitHelper.ensureVideoSDKInitialized(context.getApplicationContext());
        TBVideoInitHelper.initAdapterConfig(mValueSpace);
        mHasInit = true;
    }

    private void handle618SourceFakeId(MediaSetData mediaSetData) {
        SessionParams params = (SessionParams) mValueSpace.get(ValueKeys.SESSION_PARAMS);
        if (params == null) return;
        if (mediaSetData == null) return;
        MediaSetData.MediaDetail mediaDetail = mediaSetData.getCurrentMediaDetail();
        if (mediaDetail == null) return;
        //针对假的ID进行处理
        if ("88888888".equals(params.id)) {
            rawId = params.id;
            params.id = mediaDetail.contentId();
        }
    }

    /**
     * Does one of three things: consumes a pending cancel, sends the request through
     * normalRequest, or serves the cached detail through refreshDataFormCache. The choice depends
     * on whether PreloadHelper.preloadFollow accepts the request and whether extraParams matches
     * the parameters stored with the cache.
     */
    private void fetchContentDetail(final Callback<Result<MediaSetData>> callback, Map extraParams) {
        // A pending cancel is consumed once: the flag is reset, so the next fetch proceeds.
        if (PreloadHelper.getInstance().isCancelRequest) {
            PreloadHelper.getInstance().isCancelRequest = false;
            isLoading = false;
            return;
        }
        // The toast uses the Context put under Configs.CONTEXT by the caller; the callback is not
        // invoked, so isLoading keeps its current value.
        if (!mValueSpace.contains(ValueKeys.SESSION_PARAMS)) {
            ToastUtils.showToast((Context) mValueSpace.get(Configs.CONTEXT), "参数错误，请检查参数");
            return;
        }
        final SessionParams params = (SessionParams) mValueSpace.get(ValueKeys.SESSION_PARAMS);
        if (params == null) {
            callback.onCall(Result.FAILED.withData("SessionParams is missing!", null));
            return;
        }
        // Set only after the checks pass, so the early returns above never take the lock.
        isLoading = true;
        final long startTime = System.currentTimeMillis();
        mValueSpace.putGlobal(Constants.CONTENT_KEY.BEFORE_DETAIL_MTOP_TIME, startTime);
        FSCRLog.e(TAG, "fetchContentDetail");
        Mtop.JSONRequestCallback jsonRequestCallback = new Mtop.JSONRequestCallback<MediaMixContentDetailResponse>() {
            @Override
            public void onSuccess(MtopResponse response, JSONObject originJSONObject, MediaMixContentDetailResponse typedResponse) {
                // A cancel was requested while this request was in flight: the response is
                // discarded and no callback runs, so PreloadHelper starts neither timer.
                if (PreloadHelper.getInstance().isCancelRequest) {
                    PreloadHelper.getInstance().isCancelRequest = false;
                    isLoading = false;
                    return;
                }
                mValueSpace.putGlobal(Constants.CONTENT_KEY.DETAIL_MTOP_SUCCESS_TIME, System.currentTimeMillis());
                if (originJSONObject == null || typedResponse == null || typedResponse.data == null) {
                    MonitorUtils.mtopApiMonitor(mValueSpace, response, startTime, false);
                    callback.onCall(Result.FAILED.withData("response data is empty", null));
                    return;
                }
                MediaMixContentDetail data = typedResponse.data;
                MediaContentDetailData mediaContentDetailData = DataUtils.get1st(data.list);
                JSONArray jsonArray = DataUtils.getJsonArray(originJSONObject, "data", "list");
                JSONObject dataObject = (jsonArray != null && !jsonArray.isEmpty()) ? jsonArray.getJSONObject(0) : null;
                // The typed first item and the raw first JSON item of data.list both go into
                // MediaSetData; a missing raw item or a media type of -1 is reported as
                // unsupported.
                if (MediaSetData.getMediaType(mediaContentDetailData) != -1 && dataObject != null) {
                    // The same transmission value is written to the global value space and to
                    // PreloadHelper, under both the normal key and the up key.
                    if (data.transmission != null && !data.transmission.isEmpty()) {
                        mValueSpace.putGlobal(ValueKeys.RECOMMEND.TRANSMISSION_INFO, data.transmission);
                        mValueSpace.putGlobal(ValueKeys.RECOMMEND.TRANSMISSION_INFO_UP, data.transmission);
                        PreloadHelper.getInstance().mTransmissionInfo = data.transmission;
                        PreloadHelper.getInstance().mTransmissionInfoUp = data.transmission;
                    }
                    //保存config
                    ServerConfig serverConfig = (ServerConfig) mValueSpace.get(ValueKeys.SERVER_CONFIG);
                    // Updated before MediaSetData is built and the callback runs, so later readers
                    // of SERVER_CONFIG in mValueSpace see this response's config.
                    serverConfig.updateConfig(data.config);
                    preloadCacheCount = serverConfig.preloadCacheCount;
                    preloadPlayTime = serverConfig.preloadPlayTime;
                    mDetailMtopSuccess = true;
                    MediaSetData result =  new MediaSetData(mediaContentDetailData, dataObject);
                    // Only video items are cached, together with the serialised detail, the raw
                    // JSON, the config and the static extraParams, and tagged as server data;
                    // other types are still delivered but not cached.
                    if(TextUtils.equals("video",result.getCurrentMediaDetail().typeAsString())){
                        PreloadHelper.getInstance().savePreloadData(mUrl, ObjectAndByteUtils.toByteArray(mediaContentDetailData), params, dataObject, data.config,PickPreloadController.extraParams,"server");
                    }
                    // The callback reads formTypes when it starts the timer.
                    formTypes = "server";
                    callback.onCall(Result.SUCCESS.withData(response.getRetMsg(), result));
                    MonitorUtils.mtopApiMonitor(mValueSpace, response, startTime, true);
                } else {
                    Result<MediaSetData> failed = Result.FAILED.withData("media type not supported", null);
                    callback.onCall(failed);
                    MonitorUtils.mtopApiMonitor(mValueSpace, response, startTime, false);
                }
            }

            @Override
            public void onError(MtopResponse response) {
                // A null response is logged and reported as a failure, but nothing is monitored.
                if (response == null) {
                    FSCRLog.e(TAG, "onError:" + response);
                    callback.onCall(Result.FAILED.withData("response is null", null));
                    return;
                }
                FSCRLog.e(TAG, "onError:" + response.toString());
                // I_007 reports its message as ext. Other error codes report a plain failure.
                if (ERROR_CODE_I_007.equalsIgnoreCase(response.getRetCode())) {
                    Result<MediaSetData> failed = Result.FAILED.withData(ERROR_CODE_I_007, null);
                    failed.ext(response.getRetMsg());
                    callback.onCall(failed);
                } else {
                    callback.onCall(Result.FAILED.withData(response.getRetCode(), null));
                }
                MonitorUtils.mtopApiMonitor(mValueSpace, response, startTime, false);
            }
        };

        Mtop.IParseResponseListener<MediaMixContentDetailResponse> detailResponseListener = new Mtop.IParseResponseListener<MediaMixContentDetailResponse>() {
            @Override
            public MediaMixContentDetailResponse parseResponse(byte[] data, Class<MediaMixContentDetailResponse> clazz) {
                return ParseMediaMixContentDetailResponseUtil.parse(data);
            }
        };
        MediaContentDetailRequest request = new MediaContentDetailRequest();
        // When rawId is set, it takes precedence over params.id as the content id.
        request.contentId = TextUtils.isEmpty(rawId) ? params.id : rawId;
        request.source = params.type;
        request.detailParameters = ParamsUtils.buildDetailParameters(params, extraParams);
        // Built here with all three flags false; normalRequest rebuilds it with the second flag
        // true before sending.
        request.extendParameters = ParamsUtils.buildExtendParameters(params, false, false, false);
        // With non-empty extraParams the cache is used only if preloadFollow accepts the request
        // and the stored params are equal: {"a":1} against stored {"a":1} reads the cache, while
        // against stored {"a":2} it sends a request.
        if (extraParams != null && !extraParams.isEmpty()) {
            Map preloadParams = (Map) PreloadHelper.getInstance().getExtraParams();
            if (PreloadHelper.getInstance().preloadFollow(request, extraParams) && extraParams.equals(preloadParams)) {
                refreshDataFormCache(callback);
            } else {
                normalRequest(params, request, jsonRequestCallback, detailResponseListener);
            }
        } else {
            // Without extraParams, a cache stored with non-empty params counts as a mismatch:
            // stored {"a":1} sends a request, while stored null or empty reads the cache.
            if (PreloadHelper.getInstance().preloadFollow(request, extraParams)) {
                //请求参数一样 直接获取缓存
                Map preloadParams = (Map) PreloadHelper.getInstance().getExtraParams();
                if (preloadParams != null && !preloadParams.isEmpty() && !preloadParams.equals(extraParams)) {
                    normalRequest(params, request, jsonRequestCallback, detailResponseListener);
                } else {
                    refreshDataFormCache(callback);
                }
            } else {
                normalRequest(params, request, jsonRequestCallback, detailResponseListener);
            }
        }
    }

    /**
     * 使用缓存数据回调详情，缓存无效时清空缓存
     */
    public void refreshDataFormCache(final Callback<Result<MediaSetData>> callback) {
        // Both the deserialised detail and the cached list JSON are required. If either is
        // missing, the whole cache is cleared and a failure is delivered, which makes the callback
        // start the countdown.
        MediaContentDetailData detail = (MediaContentDetailData) ObjectAndByteUtils.toObject(PreloadHelper.getInstance().getDetailResponseByte());
        JSONObject cacheJsonObject = PreloadHelper.getInstance().getDataListJson();
        if (detail == null || cacheJsonObject == null) {
            FSCRLog.e(TAG, "refreshDataFormCache detail或者cacheJson为null,清空缓存数据,detail is null:" + (detail == null) + "_cacheJson is null:" + (cacheJsonObject == null));
            PreloadHelper.getInstance().trackRequestState("ggpick_cache_video_toobject_fail", null, null);
            PreloadHelper.getInstance().clearAllCacheData();
            callback.onCall(Result.FAILED.withData("cache data is invalid", null));
            return;
        }
        MediaSetData mediaSetData = new MediaSetData(detail, cacheJsonObject);
        ServerConfig serverConfig = (ServerConfig) mValueSpace.get(ValueKeys.SERVER_CONFIG);
        // The config comes from the cache, so the server config matches the cached detail rather
        // than a fresh response.
        serverConfig.updateConfig(PreloadHelper.getInstance().getMixContentConfig());
        // The cached source tag is passed on to startTimer through the callback.
        formTypes = PreloadHelper.getInstance().isFormServer();
        FSCRLog.e(TAG, "refreshDataFormCache callback");
        callback.onCall(Result.SUCCESS.withData("", mediaSetData));
    }

    /**
     * Clears any cached detail before sending, so a failed request leaves no old cache behind. The
     * Mtop adapter is read from mValueSpace under Configs.ADAPTER.MTOP; it is not set here.
     */
    public void normalRequest(SessionParams params, MediaContentDetailRequest request, Mtop.JSONRequestCallback<MediaMixContentDetailResponse> callback, Mtop.IParseResponseListener<MediaMixContentDetailResponse> listener) {

        PreloadHelper.getInstance().clearAllCacheData();
        PreloadHelper.getInstance().trackRequestState("ggpick_cache_request_start", null, null);
        // Overwrites the extendParameters set in fetchContentDetail.
        request.extendParameters = ParamsUtils.buildExtendParameters(params, false, true, false);
        // Prefetch is the default path and takes the request as a JSON object; the plain send
        // takes the request object itself.
        if (!VideoConfig.noUsePrefetchDetailMtop(mValueSpace)) {
            ((Mtop) mValueSpace.get(Configs.ADAPTER.MTOP)).sendWithPrefetch(mValueSpace, request.toJsonObject(), callback, listener, MediaMixContentDetailResponse.class);
        } else {
            ((Mtop) mValueSpace.get(Configs.ADAPTER.MTOP)).send(mValueSpace, request, callback, listener, MediaMixContentDetailResponse.class);
        }
    }


    /**
     * Parses the page URL into SessionParams and stores them only when both id and source are
     * non-empty; a parse error is logged and yields null, and the constructor ignores the return
     * value.
     */
    private SessionParams initPageParams() {
        Uri uri = (Uri) mValueSpace.get(Configs.PAGE_URL);
        if (uri != null) {
            try {
                SessionParams params = new SessionParams(uri);
                if (DataUtils.notEmptyString(params.id, params.source)) {
                    mValueSpace.put(ValueKeys.SESSION_PARAMS, params);
                }
                return params;
            } catch (Throwable e) {
                FSCRLog.e(TAG, e);
            }
        }
        return null;
    }


    /**
     * Nothing is done per tick; only the countdown's end matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    /**
     * When PreloadHelper's countdown ends, the cache is dropped. If the preload switch is still
     * on, the detail is fetched again with the static extraParams, which hold the value from the
     * most recently constructed controller.
     */
    @Override
    public void onFinish() {
        PreloadHelper.getInstance().clearAllCacheData();
        if (PreloadHelper.getInstance().initCanPreloadSwitchConfig()) {
            FSCRLog.d(TAG, "onFinish，调用fetchContentDetail");
            fetchContentDetail(callback, extraParams == null ? null : (Map) extraParams);
        }
    }

    /**
     * Receives whether preloading is enabled; the controller calls it once, with true, for each
     * non-empty url.
     */
    public interface EnablePickPreloadCallback {
        void enable(boolean enablePreload);
    }

}
