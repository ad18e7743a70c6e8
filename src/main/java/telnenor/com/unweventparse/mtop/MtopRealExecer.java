/*
 * Turns one event's fields into a gateway request and reports its outcome through the completion
 * block. exec reads the api, version and flags and copies "data" into request parameters before
 * sendRequest. result receives the answer. The missing-api path and both answer outcomes all end
 * in complete, which always reports under the type "mtop".
 */
package telnenor.com.unweventparse.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import telnenor.com.unwbase.callback.UNWEventTaskCompletionBlock;
import telnenor.com.unwbase.net.ApiInfo;
import telnenor.com.unwbase.net.RxMtopRequest;
import telnenor.com.unwbase.net.RxMtopResponse;
import telnenor.com.unwbase.tools.UNWLog;

/**
 * One "mtop" event's request. The answer's whole JSON (with "ret" and "data") is the result on success;
 * on failure the result is null and the error is the answer's message.
 */
public class MtopRealExecer extends RxMtopRequest<JSONObject> implements RxMtopRequest.RxMtopResult<JSONObject> {
    public static final String TYPE = "mtop";
    private static final String TAG = "MtopRealExecer";

    protected final JSONObject mParams;
    protected final UNWEventTaskCompletionBlock mCompletionBlock;

    public MtopRealExecer(JSONObject params, UNWEventTaskCompletionBlock completionBlock) {
        // A null params object becomes an empty one, so exec then stops at the missing api.
        mParams = params == null ? new JSONObject() : params;
        mCompletionBlock = completionBlock;
    }

    public void exec() {
        String api = mParams.getString("api");
        // Without an api no request is sent, and the block hears "no api".
        if (TextUtils.isEmpty(api)) {
            UNWLog.error(TAG, "no api");
            complete(null, "no api");
            return;
        }
        String version = mParams.getString("v");
        // An absent or empty "v" becomes "1.0"; for example {"api":"a.b","v":""} is sent as
        // version 1.0.
        ApiInfo apiInfo = new ApiInfo(api, TextUtils.isEmpty(version) ? "1.0" : version, false,
                isOn("needEcodeSign"));
        apiInfo.setUseWua(isOn("needWua"));
        setApiInfo(apiInfo);
        enablePost(isOn("isUsePost"));
        Object data = mParams.get("data");
        // An object under "data" (a fastjson JSONObject is a Map) sends each entry whose key and
        // value are non-null as text, so {"id":5} becomes parameter id=5.
        if (data instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    appendParam(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        } else if (data instanceof String && !TextUtils.isEmpty((String) data)) {
            JSONObject json = JSONObject.parseObject((String) data);
            if (json != null) {
                for (Map.Entry<String, Object> entry : json.entrySet()) {
                    if (entry.getValue() != null) {
                        appendParam(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
        }
        sendRequest(this);
    }

    private boolean isOn(String key) {
        String value = mParams.getString(key);
        // A flag is on for "1" or for "true" in any letter case; a missing flag or any other value
        // is off.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    @Override
    public JSONObject decodeResult(JSONObject jsonObject) {
        // The whole answer is kept; ResourceMtopRealExecr overrides this to return its "data".
        return jsonObject;
    }

    @Override
    public void result(RxMtopResponse<JSONObject> response) {
        // A null or failed response gives a null result, with the answer's message as the error or
        // "request failed" when there is none.
        if (response != null && response.isReqSuccess) {
            complete(response.result, null);
        } else {
            complete(null, response == null || TextUtils.isEmpty(response.retMsg) ? "request failed" : response.retMsg);
        }
    }

    protected void complete(Object result, String error) {
        if (mCompletionBlock != null) {
            mCompletionBlock.onEventTaskCompletion(TYPE, result, error);
        }
    }
}
