/*
 * Builds a gateway request from an ApiInfo and string parameters and sends it synchronously on the
 * shared fixed background pool, then hands the outcome to the listener on the main thread.
 * doRequest looks up the gateway and the channel id among UNWManager's registered services and
 * serializes the parameters as the request data. It applies POST and wua only when asked. A
 * successful answer's body is parsed with fastjson and passed to the subclass's decodeResult.
 * Gateway failures and exceptions come back as an unsuccessful RxMtopResponse with code and
 * message rather than being thrown.
 */
package telnenor.com.unwbase.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;
import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IAppEnvironment;
import telnenor.com.unwbase.interfaces.IMtop;
import telnenor.com.unwbase.tools.ThreadUtils;
import telnenor.com.unwbase.tools.UNWLog;

/**
 * A gateway request with its API and parameters. sendRequest sends it on a background thread;
 * the answer's whole JSON (ret and data) goes through decodeResult there, and the listener gets
 * the RxMtopResponse on the main thread.
 */
public abstract class RxMtopRequest<T> {
    private static final String TAG = "RxMtopRequest";

    /**
     * Required before sending: when null, doRequest answers "no api" without contacting the
     * gateway.
     */
    private ApiInfo mApiInfo;
    /**
     * Sent as one JSON object of strings; appending an existing key replaces its value.
     */
    private final Map<String, String> mParams = new HashMap<>();
    /**
     * When false, no method is set on the builder, so the gateway builder's default is used.
     */
    private boolean mEnablePost = false;
    /**
     * Used only by the no-argument sendRequest.
     */
    private RxMtopResult<T> mRxMtopResult;

    /**
     * Receives the response of a request.
     */
    public interface RxMtopResult<T> {
        void result(RxMtopResponse<T> response);
    }

    public RxMtopRequest() {
    }

    public void setApiInfo(ApiInfo apiInfo) {
        mApiInfo = apiInfo;
    }

    public ApiInfo getApiInfo() {
        return mApiInfo;
    }

    public void appendParam(String key, String value) {
        mParams.put(key, value);
    }

    /**
     * The parameters themselves: changes to the map change the request.
     */
    public Map<String, String> getParams() {
        return mParams;
    }

    public void enablePost(boolean enablePost) {
        mEnablePost = enablePost;
    }

    public boolean isEnablePost() {
        return mEnablePost;
    }

    public void setRxMtopResult(RxMtopResult<T> rxMtopResult) {
        mRxMtopResult = rxMtopResult;
    }

    /**
     * Turns the answer's JSON (with its ret and data) into the result.
     */
    public abstract T decodeResult(JSONObject jsonObject);

    /**
     * Sends the request; the listener set with setRxMtopResult gets the response.
     */
    public void sendRequest() {
        sendRequest(mRxMtopResult);
    }

    /**
     * The request runs even with a null listener; its response is then dropped. The listener's
     * response object is the one built in the background, read only after it is complete.
     */
    public void sendRequest(final RxMtopResult<T> rxMtopResult) {
        ThreadUtils.runInBackByFixThread(new Runnable() {
            @Override
            public void run() {
                final RxMtopResponse<T> response = doRequest();
                if (rxMtopResult != null) {
                    ThreadUtils.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            rxMtopResult.result(response);
                        }
                    });
                }
            }
        });
    }

    private RxMtopResponse<T> doRequest() {
        RxMtopResponse<T> response = new RxMtopResponse<>();
        if (mApiInfo == null) {
            response.isReqSuccess = false;
            response.retMsg = "no api";
            return response;
        }
        try {
            // If no IMtop service is registered, the getMtop call below fails and the catch turns
            // it into a failed response.
            IMtop mtop = UNWManager.getInstance().getService(IMtop.class);
            IAppEnvironment environment = UNWManager.getInstance().getService(IAppEnvironment.class);
            // Without an environment service the request goes out with an empty channel id.
            String ttid = environment == null ? "" : environment.getTTid();

            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName(mApiInfo.getAPIName());
            mtopRequest.setVersion(mApiInfo.getVersion());
            mtopRequest.setNeedSession(mApiInfo.needSession());
            mtopRequest.setNeedEcode(mApiInfo.needECode());
            // For example, params {q=shoes} become the data text {"q":"shoes"}.
            mtopRequest.setData(new org.json.JSONObject(mParams).toString());

            MtopBuilder mtopBuilder = mtop.getMtop().build(mtopRequest, ttid);
            if (mEnablePost) {
                mtopBuilder.reqMethod(MethodEnum.POST);
            }
            if (mApiInfo.useWua()) {
                mtopBuilder.useWua();
            }
            MtopResponse mtopResponse = mtopBuilder.syncRequest();
            // Success needs a response and the gateway's API success flag. A missing body decodes
            // from an empty object, so decodeResult must cope with absent ret and data.
            if (mtopResponse != null && mtopResponse.isApiSuccess()) {
                byte[] bytes = mtopResponse.getBytedata();
                JSONObject json = bytes == null ? new JSONObject() : JSON.parseObject(new String(bytes, "UTF-8"));
                response.result = decodeResult(json);
                response.isReqSuccess = true;
            } else {
                response.isReqSuccess = false;
                if (mtopResponse != null) {
                    response.retCode = mtopResponse.getRetCode();
                    response.retMsg = mtopResponse.getRetMsg();
                }
                UNWLog.error(TAG, mApiInfo + " failed: " + response.retCode + " " + response.retMsg);
            }
        } catch (Throwable e) {
            response.isReqSuccess = false;
            response.result = null;
            // Keeps a message already set and otherwise uses the exception's. A throwing
            // decodeResult leaves isReqSuccess false and result null.
            if (TextUtils.isEmpty(response.retMsg)) {
                response.retMsg = e.getMessage();
            }
            UNWLog.error(TAG, mApiInfo + " error: " + e.getMessage());
        }
        return response;
    }
}
