/*
 * Sends a judge request built from a URL's query and shows a dialog with the answer. doCheck takes
 * the query part of a URL, adds it as the "signmentResult" parameter on the shared instance from
 * getInstance, and sends the request. decodeResult turns the response's "data" object into a
 * SignPriResult, and the callback passes it to SignPriDialog.doShow only when the request
 * succeeded. getInstance, doCheck, decodeResult and the callback each check the static $ipChange
 * hook first and, when it is set, hand the call to it instead of running their own body.
 */
package com.taobao.sns.activity;

import android.net.Uri;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.app.home.view.SignPriDialog;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

public class SignPriDataModel extends RxMtopRequest<SignPriDataModel.SignPriResult> {
    /**
     * Instant-run hook: when it is non-null, a guarded method passes its signature string and
     * arguments to ipc$dispatch and returns that result instead of running its body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static SignPriDataModel sSignPriDataModel;

    /**
     * Private so instances come only from getInstance; the API is bound once here, not per
     * request.
     */
    private SignPriDataModel() {
        setApiInfo(ApiInfo.API_ALIPAYSIGN_RESULT_JUDGE);
    }

    public static SignPriDataModel getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (SignPriDataModel) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/sns/activity/SignPriDataModel;", new Object[0]);
        }
        if (sSignPriDataModel == null) {
            sSignPriDataModel = new SignPriDataModel();
        }
        return sSignPriDataModel;
    }

    /**
     * Works on getInstance() rather than this, so the parameter and the request go through the
     * shared instance whichever object is called.
     */
    public void doCheck(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doCheck.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }
        Uri parse = Uri.parse(url);
        if (parse != null) {
            String query = parse.getQuery();
            SignPriDataModel instance = getInstance();
            instance.appendParam("signmentResult", query);
            instance.sendRequest(new RxMtopRequest.RxMtopResult<SignPriResult>() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.sns.request.rx.RxMtopRequest.RxMtopResult
                public void result(RxMtopResponse<SignPriResult> rxMtopResponse) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("result.(Lcom/taobao/sns/request/rx/RxMtopResponse;)V", new Object[]{this, rxMtopResponse});
                    } else if (rxMtopResponse.isReqSuccess) {
                        SignPriDialog.doShow(rxMtopResponse.result);
                    }
                }
            });
        }
    }

    @Override
    public SignPriResult decodeResult(SafeJSONObject safeJSONObject) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (SignPriResult) ipChange.ipc$dispatch("decodeResult.(Lcom/ixvanor/base/safejson/SafeJSONObject;)Lcom/taobao/sns/activity/SignPriDataModel$SignPriResult;", new Object[]{this, safeJSONObject});
        }
        // Only the "data" member of the response body is read into the result.
        return new SignPriResult(safeJSONObject.optJSONObject("data"));
    }

    // Instant-run super dispatch: no super methods are routed through here, so every name is rejected
    public static Object ipc$super(SignPriDataModel signPriDataModel, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/activity/SignPriDataModel"));
        } catch (Throwable throwable) {
            // Routes the InstantReloadException through rethrow$, so it leaves as an unchecked
            // throw.
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable be thrown without a throws clause the caller must
     * handle; the method never returns, and its RuntimeException return type only lets callers
     * write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Non-static inner class, so each instance belongs to a SignPriDataModel; fields are filled
     * once from the data object, and missing keys take the opt accessors' defaults.
     */
    public class SignPriResult {
        public static transient volatile IpChange $ipChange;
        public String firstButton;
        public String firstUrl;
        public boolean judgeResult;
        public String message;
        public String secondButton;
        public String secondUrl;
        public String title;

        public SignPriResult(SafeJSONObject safeJSONObject) {
            this.judgeResult = safeJSONObject.optBoolean("judgeResult");
            this.title = safeJSONObject.optString("title");
            this.message = safeJSONObject.optString("message");
            this.firstButton = safeJSONObject.optString("firstButton");
            this.secondButton = safeJSONObject.optString("secondButton");
            this.firstUrl = safeJSONObject.optString("firstUrl");
            this.secondUrl = safeJSONObject.optString("secondUrl");
        }
    }
}
