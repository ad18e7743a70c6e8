/*
 * Sends a rebate-info request for an item URL and posts the outcome as a RebateAuctionInfoEvent,
 * and hands pasted text to a password-recognition service, showing a dialog when it recognizes
 * something. The class is a singleton request that is also its own result handler:
 * getAuctionRebateInfo appends the item URL, device id and OS and sends; decodeResult turns the
 * response into a RebateAuctionResult; result posts an event carrying it, or null on failure.
 * Static helpers pull a numeric item id out of known URL shapes and split a query string into a
 * map; they share no state with the request. Every method first defers to $ipChange when it is
 * set.
 */
package com.taobao.sns.app.taotoken;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unwshare.interfaces.ITPWord;
import telnenor.com.unwshare.interfaces.RecognizeListener;
import telnenor.com.unwviewbase.marketController.UNWDialogController;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.prometheus.ETLog;
import com.taobao.share.taopassword.busniess.model.ALRecoginzeResultModel;
import com.taobao.sns.ISApplication;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.taotoken.TaoTokenChecker;
import com.taobao.sns.web.UrlFilter;
import com.taobao.sns.web.UrlJudge;
import com.taobao.sns.web.intercept.ISEtaoDetailUrlOverrider;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

public class TaoTokenDetectDataModel extends RxMtopRequest<RebateAuctionResult> implements RxMtopRequest.RxMtopResult<RebateAuctionResult> {
    public static transient volatile IpChange $ipChange;
    private static final String KEY_ITEM_URL = "itemUrl";
    private static final String KEY_UTDID = "utdid";
    private static final String TAG = "TaoTokenDetectDataModel";
    private static final String TAO_PASSWORD_MATCH_PATTEN = "(￥|¥)(.+?)(￥|¥)";
    /**
     * Created lazily by getInstance under the class lock and then reused for every request.
     */
    private static TaoTokenDetectDataModel sInstance = null;
    /**
     * URL prefixes whose item id is taken from the id, item_id or itemId query parameter.
     */
    private static final String[] sAuctionIdInUrlParams = {"http://awp.m.cyrarex.com/h5/m-super/detail.html", "https://awp.m.cyrarex.com/h5/m-super/detail.html", "http://wapp.wapa.taobao.com/h5/m-super/detail.html", "http://detail.m.tmall.com/item.htm", "https://detail.m.tmall.com/item.htm", "http://h5.m.taobao.com/awp/core/detail.htm", "https://h5.m.taobao.com/awp/core/detail.htm", "http://item.taobao.com/item.htm", "https://item.taobao.com/item.htm", "http://a.m.taobao.com/", "https://a.m.taobao.com", "http://a.wapa.taobao.com/", "https://a.wapa.taobao.com", "http://i.ju.taobao.com/juduoduo/index.htm", "https://i.ju.taobao.com/juduoduo/index.htm", "https://ju.taobao.com/m/jusp/alone/juDuoShare/mtp.htm"};
    /**
     * URL prefixes whose item id is the path text between the prefix and ".htm", so a URL made of
     * one of these prefixes followed by 12345.htm yields 12345.
     */
    private static final String[] sAuctionIdInUrls = {"http://a.m.taobao.com/i", "https://a.m.taobao.com/i", "http://a.m.tmall.com/i", "https://a.m.tmall.com/i"};

    /**
     * The name switch has no cases, so any method name ends in an InstantReloadException, which
     * rethrow$ passes on unchanged.
     */
    public static Object ipc$super(TaoTokenDetectDataModel taoTokenDetectDataModel, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/app/taotoken/TaoTokenDetectDataModel"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        // The RuntimeException return type lets callers write throw rethrow$(t) so the compiler
        // sees the branch end, though this line always throws first.
        throw (T) throwable;
    }

    /**
     * Registering itself as the result handler means every response of this instance goes through
     * decodeResult and then result.
     */
    private TaoTokenDetectDataModel() {
        setApiInfo(ApiInfo.API_DETAIL_INFO);
        setRxMtopResult(this);
    }

    public static synchronized TaoTokenDetectDataModel getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (TaoTokenDetectDataModel) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/sns/app/taotoken/TaoTokenDetectDataModel;", new Object[0]);
        }
        if (sInstance == null) {
            sInstance = new TaoTokenDetectDataModel();
        }
        return sInstance;
    }

    /**
     * A null or empty URL sends nothing and posts no event; otherwise params are appended to the
     * shared instance and the request goes out, with the answer arriving later in result.
     */
    public void getAuctionRebateInfo(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getAuctionRebateInfo.(Ljava/lang/String;)V", new Object[]{this, url});
        } else if (!TextUtils.isEmpty(url)) {
            buildParams(url);
            sendRequest();
        }
    }

    private void buildParams(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("buildParams.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }
        // The item URL is sent after ISEtaoDetailUrlOverrider.transform, not as given.
        appendParam("itemUrl", ISEtaoDetailUrlOverrider.transform(url));
        appendParam("utdid", UTDevice.getUtdid(ISApplication.context));
        appendParam("os", ConfigDataModel.getInstance().getOS());
    }

    public static void detectTaoToken(Context context, String text) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("detectTaoToken.(Landroid/content/Context;Ljava/lang/String;)V", new Object[]{context, text});
        } else {
            detectTaoTokenBySDK(context, text);
        }
    }

    /**
     * Replaces the checker's regex with the configured "tao_password" string only when that string
     * is non-empty, so an empty or missing config keeps the current regex.
     */
    private static void setTPConfigPattenInChecker() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTPConfigPattenInChecker.()V", new Object[0]);
            return;
        }
        String string = DocModel.getInstance().getString("tao_password");
        if (!TextUtils.isEmpty(string)) {
            TaoTokenChecker.getInstance().setRegex(string);
        }
    }

    /**
     * Null or empty text does nothing. The text is sent under the key "text" and the outcome
     * arrives through the listener: a recognized model opens the dialog, a failure reports the
     * taopasswordcomplete event as "1", and reCheck does nothing beyond the dispatch check.
     */
    private static void detectTaoTokenBySDK(Context context, String text) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("detectTaoTokenBySDK.(Landroid/content/Context;Ljava/lang/String;)V", new Object[]{context, text});
        } else if (!TextUtils.isEmpty(text)) {
            try {
                ITPWord iTPWord = UNWManager.getInstance().getService(ITPWord.class);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("text", text);
                EtaoComponentManager.getInstance().getEtaoLogger().info("share", "recognize", text);
                iTPWord.recognizePassWord(hashMap, new RecognizeListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onSuccess(Object result, Object callBackObj) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onSuccess.(Ljava/lang/Object;Ljava/lang/Object;)V", new Object[]{this, result, callBackObj});
                        } else if (result instanceof ALRecoginzeResultModel) {
                            ISTaoTokenDetectController.getInstance().showDialog((ALRecoginzeResultModel) result);
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String msg) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onFail.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, errorCode, msg});
                        } else {
                            // Failure is reported through the same taopasswordcomplete event as
                            // the catch below, here with the extra true argument.
                            UNWDialogController.getInstance().updateEvent("taopasswordcomplete", "1", true);
                        }
                    }

                    @Override
                    public void reCheck() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("reCheck.()V", new Object[]{this});
                        }
                    }
                });
            } catch (Throwable th) {
                UNWDialogController.getInstance().updateEvent("taopasswordcomplete", "1");
                UNWLog.error(th.getMessage());
            }
        }
    }

    /**
     * Tries id, then item_id, then itemId and returns the first non-empty one, so
     * "?item_id=5&itemId=7" gives "5"; if all are missing it returns what getQueryParameter gives
     * for itemId.
     */
    private static String getItemIdStr(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getItemIdStr.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{url});
        }
        Uri parse = Uri.parse(url);
        String queryParameter = parse.getQueryParameter("id");
        if (!TextUtils.isEmpty(queryParameter)) {
            return queryParameter;
        }
        String queryParameter2 = parse.getQueryParameter("item_id");
        return TextUtils.isEmpty(queryParameter2) ? parse.getQueryParameter("itemId") : queryParameter2;
    }

    /**
     * Works in three stages and returns the first id that parses as a long: the detail-page
     * matcher, then the query-parameter prefixes, then the path prefixes. A null or empty URL, or
     * one no stage can parse, gives -1.
     */
    public static long getAuctionIdFromUrl(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getAuctionIdFromUrl.(Ljava/lang/String;)J", new Object[]{url})).longValue();
        } else if (TextUtils.isEmpty(url)) {
            return -1;
        } else {
            // SwitchConsult picks which detail matcher decides whether this first stage runs.
            if (SwitchConsult.isNewPageInfo() ? UrlJudge.isMatchDetail(url) : UrlFilter.getInstance().isMatch("detail", url)) {
                String itemIdStr = getItemIdStr(url);
                if (!TextUtils.isEmpty(itemIdStr)) {
                    try {
                        return Long.valueOf(itemIdStr).longValue();
                    } catch (Exception e) {
                        // A non-numeric id is only logged, and the URL still goes through the
                        // later stages.
                        ETLog.loge(TAG, "getAuctionIdFromUrl", e);
                    }
                }
            }
            for (String prefix : sAuctionIdInUrlParams) {
                if (url.startsWith(prefix)) {
                    String itemIdStr2 = getItemIdStr(url);
                    if (!TextUtils.isEmpty(itemIdStr2)) {
                        try {
                            return Long.valueOf(itemIdStr2).longValue();
                        } catch (Exception e2) {
                            ETLog.loge(TAG, "getAuctionIdFromUrl", e2);
                        }
                    }
                }
            }
            for (String prefix : sAuctionIdInUrls) {
                // indexOf finds the first ".htm" anywhere in the URL; requiring it at or after the
                // prefix's end keeps substring's bounds valid, and for prefix P and URL P +
                // "12345.htm?x=1" the slice is "12345".
                int htmIndex = url.indexOf(".htm");
                if (url.startsWith(prefix) && htmIndex >= prefix.length()) {
                    String substring = url.substring(prefix.length(), htmIndex);
                    if (!TextUtils.isEmpty(substring)) {
                        try {
                            // Parse failures in this stage are ignored without logging, and the
                            // next prefix is tried.
                            return Long.valueOf(substring).longValue();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
            return -1;
        }
    }

    /**
     * Never returns null: a null, empty or one-character URL, or one with no text after '?', gives
     * an empty map. Only the text between the first and second '?' is parsed, so "a?x=1&y" gives
     * {x=1, y=""}.
     */
    public static Map<String, String> getUrlParams(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("getUrlParams.(Ljava/lang/String;)Ljava/util/Map;", new Object[]{url});
        }
        HashMap<String, String> hashMap = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return hashMap;
        }
        String trim = url.trim();
        String[] split = trim.split("[?]");
        if (trim.length() <= 1 || split.length <= 1 || split[1] == null) {
            return hashMap;
        }
        return parseParam(split[1]);
    }

    /**
     * Splits on '&' and then '='; keys and values are trimmed, and a repeated key keeps its last
     * value. A segment with exactly two pieces maps key to value, so "=v" maps "" to "v". Any
     * other segment keeps its first piece as a key with an empty value, so both "a=" and "a=b=c"
     * give a="".
     */
    private static Map<String, String> parseParam(String query) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("parseParam.(Ljava/lang/String;)Ljava/util/Map;", new Object[]{query});
        }
        HashMap<String, String> hashMap = new HashMap<>();
        for (String segment : query.split("[&]")) {
            String[] split = segment.split("[=]");
            if (split.length == 2) {
                hashMap.put(split[0].trim(), split[1].trim());
            } else if (!TextUtils.isEmpty(split[0])) {
                // Parameter without a value
                hashMap.put(split[0].trim(), "");
            }
        }
        return hashMap;
    }

    @Override
    public RebateAuctionResult decodeResult(SafeJSONObject safeJSONObject) {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (RebateAuctionResult) ipChange.ipc$dispatch("decodeResult.(Lcom/ixvanor/base/safejson/SafeJSONObject;)Lcom/taobao/sns/app/taotoken/RebateAuctionResult;", new Object[]{this, safeJSONObject}) : RebateAuctionResult.parse(safeJSONObject);
    }

    @Override
    public void result(RxMtopResponse<RebateAuctionResult> rxMtopResponse) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("result.(Lcom/taobao/sns/request/rx/RxMtopResponse;)V", new Object[]{this, rxMtopResponse});
        } else if (rxMtopResponse.isReqSuccess) {
            EventCenter.getInstance().post(new RebateAuctionInfoEvent(rxMtopResponse.result));
        } else {
            EventCenter.getInstance().post(new RebateAuctionInfoEvent(null));
        }
    }
}
