/*
 * Sends a POST request for the dialog shown before placing an order, through the RxMtopRequest
 * base with the API set in the constructor. getDialogData and replay both store the page URL and
 * scenario in mLocalUrl and mScenario. Each then builds the request parameters from the URL's
 * exParams, the caller's strings and optional union-lens debug data, and sends with a result
 * callback and an error callback. Only getDialogData's callbacks post a TraceResponseEvent to
 * EventCenter. Its result callback may first replace mLocalUrl with the server's placeOrderUrl and
 * then with a JSBridge-rewritten URL from the OrderJSBParamManager singleton. decodeResult turns
 * each response's "data" object into a DialogResult.
 */
package com.taobao.sns.trace;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.interfaces.IUnionLens;
import telnenor.com.unwbase.tools.UNWLog;

import android.net.Uri;
import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.android.trade.cart.OrderJSBParamManager;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.EtaoUNWLogger;

import java.util.HashMap;

public class HongBaoDialogDataModel extends RxMtopRequest<DialogResult> {
    /**
     * When non-null, each guarded method passes its call to this object's ipc$dispatch instead of
     * running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Sent as the fixed value of the "content" parameter.
     */
    public static final String PARAM_CONTENT = "beforeOrderUrl";
    /**
     * Used both as the log tag and as the namespace of the isUseSKU switch read in getDialogData.
     */
    public static final String TAG = "HongbaoRequest";
    /**
     * Starts as the caller's URL. getDialogData's result callback may overwrite it with the
     * server's placeOrderUrl and then the JSBridge-rewritten URL before putting it in the event.
     */
    public String mLocalUrl;
    public String mScenario;
    /**
     * Looked up once per instance and may be null, so each use checks it first.
     */
    public IUnionLens iUnionLens = UNWManager.getInstance().getService(IUnionLens.class);

    public HongBaoDialogDataModel() {
        setApiInfo(ApiInfo.API_HOMGBAO_DIALOG);
        enablePost(true);
    }

    /**
     * Sends the same request as getDialogData, with these differences: skuList and placeOrderUrl
     * go out whenever they are non-empty, with no isUseSKU switch; empty values log no error; and
     * the JSBridge flag is left alone. Its callbacks only record "sendSuccess" or "sendFail" and
     * post no event.
     */
    public void replay(String url, String scenario, String itemInfo, String skuList, String detailInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mLocalUrl = url;
            this.mScenario = scenario;
            // The exParams query value of the page URL is passed on unchanged when non-empty.
            String exParamsStr = Uri.parse(url).getQueryParameter("exParams");

            appendParam("src", "android").appendParam("content", PARAM_CONTENT).appendParam("scenario", scenario).appendParam("os", ConfigDataModel.getInstance().getOS());
            if (!TextUtils.isEmpty(exParamsStr)) {
                appendParam("exParams", exParamsStr);
            }
            // The debug parameter is added only when the union-lens service exists and reports
            // that reporting is on.
            if (iUnionLens != null && this.iUnionLens.isUnionLensReport()) {
                appendParam("debug", this.iUnionLens.appendUtUnionLens());
            }
            if (!TextUtils.isEmpty(itemInfo)) {
                appendParam("itemInfo", itemInfo);
            }
            if (!TextUtils.isEmpty(skuList)) {
                appendParam("skuList", skuList);
            }
            if (!TextUtils.isEmpty(url)) {
                appendParam("placeOrderUrl", url);
            }
            if (!TextUtils.isEmpty(detailInfo)) {
                appendParam("detailInfo", detailInfo);
            }
            UNWLog.error(TAG, "replay content=beforeOrderUrl,scenario=" + scenario + ",exParams" + exParamsStr + ",itemInfo" + itemInfo);
            UNWLog.error(TAG, "replay placeOrderUrl=" + url);
            UNWLog.error(TAG, "replay skulist=" + skuList);
            EtaoUNWLogger.hongbaoReplay.path("startSend");
            sendRequestWithErrorResult(new RxMtopResult<DialogResult>() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.sns.request.rx.RxMtopRequest.RxMtopResult
                public void result(RxMtopResponse<DialogResult> response) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        EtaoUNWLogger.hongbaoReplay.path("sendSuccess");
                        // Runs for every result, whether or not the request succeeded, because the
                        // response is not inspected.
                        AutoUserTrack.PopupPage.triggerReplay();
                        return;
                    }
                    ipChange.ipc$dispatch("result.(Lcom/taobao/sns/request/rx/RxMtopResponse;)V", new Object[]{this, response});
                }
            }, new RxMtopRequest.RxMtopErrorResult() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.sns.request.rx.RxMtopRequest.RxMtopErrorResult
                public void error(Throwable t) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        EtaoUNWLogger.hongbaoReplay.path("sendFail");
                    } else {
                        ipChange.ipc$dispatch("error.(Ljava/lang/Throwable;)V", new Object[]{this, t});
                    }
                }
            });
            return;
        }
        ipChange.ipc$dispatch("replay.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, url, scenario, itemInfo, skuList, detailInfo});
    }


    public void getDialogData(String url, String scenario, String itemInfo, String skuList, String detailInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mLocalUrl = url;
            this.mScenario = scenario;
            // getQueryParameter throws UnsupportedOperationException for a non-hierarchical URI,
            // so url should be a hierarchical link.
            String exParamsStr = Uri.parse(url).getQueryParameter("exParams");

            appendParam("src", "android").appendParam("content", PARAM_CONTENT).appendParam("scenario", scenario).appendParam("os", ConfigDataModel.getInstance().getOS());
            if (!TextUtils.isEmpty(exParamsStr)) {
                appendParam("exParams", exParamsStr);
            }
            if (iUnionLens != null && this.iUnionLens.isUnionLensReport()) {
                appendParam("debug", this.iUnionLens.appendUtUnionLens());
            }
            if (!TextUtils.isEmpty(itemInfo)) {
                appendParam("itemInfo", itemInfo);
            } else {
                // An empty itemInfo still lets the request go out; it is only logged as missing.
                EtaoComponentManager.getInstance().getEtaoLogger().error("HongbaoRequest", "infonil", "itemList");
            }
            IOrange iOrange = UNWManager.getInstance().getService(IOrange.class);
            // With no config service, or when HongbaoRequest/isUseSKU reads "true" (which is also
            // its default), skuList and placeOrderUrl are added. Any other value, such as "false",
            // drops both parameters.
            if (iOrange == null || TextUtils.equals(iOrange.getConfig(TAG, "isUseSKU", "true"), "true")) {
                if (!TextUtils.isEmpty(skuList)) {
                    appendParam("skuList", skuList);
                } else {
                    EtaoComponentManager.getInstance().getEtaoLogger().error("HongbaoRequest", "infonil", "skuList");
                }
                if (!TextUtils.isEmpty(url)) {
                    appendParam("placeOrderUrl", url);
                }

            }
            if (!TextUtils.isEmpty(detailInfo)) {
                appendParam("detailInfo", detailInfo);
            }
            // scenario must be non-null here. For "1" or "2" the shared JSBridge flag is switched
            // off before sending, so the result callback, which reads that same flag, takes the
            // branch without JSBridge. Other scenarios leave the flag as it was.
            if (scenario.equals("2") || scenario.equals("1")) {
                OrderJSBParamManager.getInstance().setNeedJSB(false);
            }
            UNWLog.error(TAG, "content=beforeOrderUrl,scenario=" + scenario + ",exParams" + exParamsStr + ",itemInfo" + itemInfo);
            UNWLog.error(TAG, "placeOrderUrl=" + url);
            UNWLog.error(TAG, "kulist=" + skuList);
            UNWLog.error(TAG, "content=beforeOrderUrl,scenario=" + scenario + ",exParams" + exParamsStr + ",itemInfo" + itemInfo + ",skulist" + skuList);
            sendRequestWithErrorResult(new RxMtopRequest.RxMtopResult<DialogResult>() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.sns.request.rx.RxMtopRequest.RxMtopResult
                public void result(RxMtopResponse<DialogResult> response) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // An event is built for every result. dialogData is filled only when
                        // isReqSuccess is true; otherwise it stays unset.
                        TraceResponseEvent responseEvent = new TraceResponseEvent();
                        if (response.isReqSuccess) {
                            responseEvent.dialogData = response.result;

                        }
                        // A non-empty placeOrderUrl from the server replaces the caller's URL.
                        // This happens even when isReqSuccess is false, as long as a result object
                        // exists.
                        if (!(response.result == null || TextUtils.isEmpty(response.result.placeOrderUrl))) {
                            UNWLog.error(HongBaoDialogDataModel.TAG, "placeOrderUrl=" + response.result.placeOrderUrl);
                            HongBaoDialogDataModel.this.mLocalUrl = response.result.placeOrderUrl;
                        }
                        // The source URL is recorded before any JSBridge rewrite, so it is the
                        // server's or the caller's URL.
                        OrderJSBParamManager.getInstance().setSourceUrl(HongBaoDialogDataModel.this.mLocalUrl);

                        // With the flag on, changeUrl's output becomes the URL sent in the event.
                        // With it off, the JSBridge params are cleared first, so the value logged
                        // under "jsbridgeparam" is read after clearing, next to the unchanged URL.
                        if (OrderJSBParamManager.getInstance().getNeedJSB()) {
                            UNWLog.error(HongBaoDialogDataModel.TAG, "use JsBridge to send order param");
                            HongBaoDialogDataModel.this.mLocalUrl = OrderJSBParamManager.getInstance().changeUrl(HongBaoDialogDataModel.this.mLocalUrl);
                        } else {
                            UNWLog.error(HongBaoDialogDataModel.TAG, " not use JsBridge to send order param");
                            OrderJSBParamManager.getInstance().cleanJSBridgeParam();
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("jsbridgeparam", OrderJSBParamManager.getInstance().getmJSBridgeParam());
                            hashMap.put("url", HongBaoDialogDataModel.this.mLocalUrl);
                            EtaoUNWLogger.DrawhongbaoDialog.path("不使用JSBridge", hashMap);
                        }
                        // The event carries the final URL, the scenario from the call and the
                        // request's own success flag.
                        responseEvent.localUrl = HongBaoDialogDataModel.this.mLocalUrl;
                        responseEvent.scenario = HongBaoDialogDataModel.this.mScenario;
                        responseEvent.isSuccess = response.isReqSuccess;
                        EventCenter.getInstance().post(responseEvent);
                        return;
                    }
                    ipChange.ipc$dispatch("result.(Lcom/taobao/sns/request/rx/RxMtopResponse;)V", new Object[]{this, response});
                }
            }, new RxMtopRequest.RxMtopErrorResult() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.sns.request.rx.RxMtopRequest.RxMtopErrorResult
                public void error(Throwable t) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // On error the event has isSuccess false and no dialogData. Its URL is the
                        // caller's URL, because no server URL or JSBridge step is applied on this
                        // path.
                        TraceResponseEvent responseEvent = new TraceResponseEvent();


                        responseEvent.localUrl = HongBaoDialogDataModel.this.mLocalUrl;
                        responseEvent.scenario = HongBaoDialogDataModel.this.mScenario;
                        responseEvent.isSuccess = false;

                        EventCenter.getInstance().post(responseEvent);
                        return;
                    }
                    ipChange.ipc$dispatch("error.(Ljava/lang/Throwable;)V", new Object[]{this, t});
                }
            });
            return;
        }
        ipChange.ipc$dispatch("getDialogData.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, url, scenario, itemInfo, skuList, detailInfo});
    }

    @Override // com.taobao.sns.request.rx.RxMtopRequest
    public DialogResult decodeResult(SafeJSONObject result) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            SafeJSONObject dataJo = result.optJSONObject("data");
            DialogResult DialogResult = new DialogResult(dataJo);
            return DialogResult;
        }
        return (DialogResult) ipChange.ipc$dispatch("decodeResult.(Lcom/ixvanor/base/safejson/SafeJSONObject;)Lcom/taobao/sns/trace/DialogResult;", new Object[]{this, result});
    }

    /**
     * Matches no method name, so every call ends in an InstantReloadException that gives the name,
     * its hash code and this class path. The exception is thrown unchecked through rethrow$.
     */
    public static Object ipc$super(HongBaoDialogDataModel model, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/trace/HongBaoDialogDataModel"));
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is erased, so the cast has no effect at run time and thrown leaves unchanged, whether
        // it is checked or not.
        throw (T) thrown;
    }
}
