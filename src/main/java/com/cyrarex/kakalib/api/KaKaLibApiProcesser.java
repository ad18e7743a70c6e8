/*
 * Each public method builds a map of string parameters and passes it to call, with its API name
 * and result bean class. call wraps these in a version 1.0 MtopRequest, with the map as JSON data,
 * and submits a blocking gateway request to a shared cached thread pool. On the worker thread, the
 * answer's data object is parsed with Gson into the bean, optionally turned into another type by a
 * Converter, and handed to the callback with its JSON text. Gateway errors and parse failures go
 * to onHttpLoadingFailed instead. Callbacks run on the pool thread, so UI work inside them has to
 * be posted to the main thread.
 */
package com.cyrarex.kakalib.api;

import android.content.Context;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiResult;
import android.text.TextUtils;

import com.cyrarex.kakalib.api.beans.DBarcodeInfoResult;
import com.cyrarex.kakalib.api.beans.DBarcodeResult;
import com.cyrarex.kakalib.api.beans.MailTraceWrapper;
import com.cyrarex.kakalib.api.beans.ProductInfo;
import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.cyrarex.kakalib.api.beans.TBDBarcodeResult;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.google.gson.Gson;
import com.taobao.tao.TaoApplication;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * The scan screens' requests: each sends its API with the scanned code through the gateway on a
 * background thread, turns the answer's data into the result bean and calls the callback back
 * (from that thread). The returned ApiID lets the request dialog cancel the call.
 */
public class KaKaLibApiProcesser {

    private static final String TAG = "KaKaLibApiProcesser";

    /**
     * Every API name below is sent with VERSION 1.0.
     */
    static final String API_SEARCH_BARCODE = "mtop.etao.kaka.barcode.search";
    static final String API_SEARCH_BARCODE_TAOBAO = "mtop.etao.kaka.barcode.taobao.search";
    static final String API_SEARCH_QRCODE = "mtop.etao.kaka.qrcode.search";
    static final String API_SEARCH_QRCODE_TAOBAO = "mtop.etao.kaka.qrcode.taobao.translate";
    static final String API_CHECK_URL = "mtop.etao.kaka.url.check";
    static final String API_SEARCH_EXPRESS = "mtop.etao.kaka.express.search";
    static final String VERSION = "1.0";

    /**
     * A cached pool makes new threads as needed and reuses idle ones, so concurrent requests are
     * not capped.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * One Gson instance is shared by all pool threads, which Gson allows.
     */
    private static final Gson GSON = new Gson();

    /**
     * Turns the parsed bean into the type the callback expects when the two differ. A null
     * converter means the bean itself is passed on.
     */
    private interface Converter<S, T> {
        T convert(S source);
    }

    /**
     * codeType goes out as a decimal string, so 0 becomes "type":"0" next to "code".
     */
    public static ApiID asyncSearchBarCode(Context context, int codeType, String code, KakaLibCodeHttpRequestCallBack<ProductInfo> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        params.put("type", String.valueOf(codeType));
        return call(API_SEARCH_BARCODE, params, ProductInfo.class, null, callBack);
    }

    public static ApiID asyncSearchBarCode4Taobao(Context context, int codeType, String code, KakaLibCodeHttpRequestCallBack<TBBarcodeResult> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        params.put("type", String.valueOf(codeType));
        return call(API_SEARCH_BARCODE_TAOBAO, params, TBBarcodeResult.class, null, callBack);
    }

    /**
     * The QR lookups send a single "url" parameter, built by urlParams.
     */
    public static ApiID asyncSearchQRCode(Context context, String url, HttpRequstCallback<DBarcodeResult> callBack) {
        return call(API_SEARCH_QRCODE, urlParams(url), DBarcodeResult.class, null, callBack);
    }

    public static ApiID asyncSearchQRCode4Taobao(Context context, String url, HttpRequstCallback<TBDBarcodeResult> callBack) {
        return call(API_SEARCH_QRCODE_TAOBAO, urlParams(url), TBDBarcodeResult.class, null, callBack);
    }

    public static ApiID asyncCheckUrlIsSafe(Context context, String url, HttpRequstCallback<DBarcodeInfoResult> callBack) {
        // The answer is parsed as DBarcodeResult and then wrapped. The wrapper maps urlType onto
        // the black and white flags.
        return call(API_CHECK_URL, urlParams(url), DBarcodeResult.class, new Converter<DBarcodeResult, DBarcodeInfoResult>() {
            @Override
            public DBarcodeInfoResult convert(DBarcodeResult source) {
                return new DBarcodeInfoResult(source);
            }
        }, callBack);
    }

    /**
     * The express number is sent under the key "mailNo".
     */
    public static ApiID asyncSearchExpress(Context context, String expressCode, KakaLibCodeHttpRequestCallBack<MailTraceWrapper> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mailNo", expressCode);
        return call(API_SEARCH_EXPRESS, params, MailTraceWrapper.class, null, callBack);
    }

    private static Map<String, String> urlParams(String url) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("url", url);
        return params;
    }

    /**
     * When converter is null, the bean is cast to T unchecked, so S must be T. Every caller here
     * that passes null gives a bean class that matches its callback's type.
     */
    @SuppressWarnings("unchecked")
    private static <S, T> ApiID call(final String api, Map<String, String> params, final Class<S> beanClass,
                                     final Converter<S, T> converter, final HttpRequstCallback<T> callBack) {
        final MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion(VERSION);
        // The map becomes one JSON object, for example {"code":"6901234567890","type":"0"}. Key
        // order follows the HashMap and is not fixed.
        request.setData(new JSONObject(params).toString());
        Future<ApiResult> future = EXECUTOR.submit(new Callable<ApiResult>() {
            @Override
            public ApiResult call() {
                // syncRequest blocks this pool thread until the gateway answers.
                MtopResponse response = new MtopBuilder(request, TaoApplication.ttid).syncRequest();
                // If the thread was interrupted during the request, as cancelling the Future with
                // interruption does, neither callback is called.
                if (Thread.currentThread().isInterrupted()) {
                    return ApiResult.Cancelled;
                }
                // On failure, the message shown is retMsg, or the code itself when retMsg is
                // empty. For example, code "X" with an empty message gives the info "X".
                if (!response.isApiSuccess()) {
                    KakaLibLog.Loge(TAG, api + " failed " + response.getRetCode());
                    callBack.onHttpLoadingFailed(new KakaLibMTopRequestException(response.getRetCode(),
                            TextUtils.isEmpty(response.getRetMsg()) ? response.getRetCode() : response.getRetMsg()));
                    return new ApiResult(-1, response.getRetMsg(), response.getBytedata());
                }
                T result;
                String raw;
                try {
                    JSONObject data = response.getDataJsonObject();
                    // A missing data object becomes "{}". Gson then returns a bean with its
                    // default field values, not null.
                    raw = data == null ? "{}" : data.toString();
                    S bean = GSON.fromJson(raw, beanClass);
                    result = converter != null ? converter.convert(bean) : (T) bean;
                } catch (RuntimeException e) {
                    callBack.onHttpLoadingFailed(e);
                    return new ApiResult(-1, e.toString(), response.getBytedata());
                }
                // The success callback runs before the ApiResult is returned. An exception thrown
                // by a callback ends the task and is kept in the Future.
                callBack.onHttpLoadingEnded(result, raw);
                // Code 200 marks success, and data carries the converted result.
                ApiResult apiResult = new ApiResult(200, "", response.getBytedata());
                apiResult.data = result;
                return apiResult;
            }
        });
        // The request dialog cancels through the Future wrapped here.
        return new ApiID(future, null);
    }
}
