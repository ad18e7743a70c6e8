package telnenor.com.unwpha.adapt.mtop;

import android.text.TextUtils;

import com.taobao.pha.core.mtop.IMtopRequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The answer handed back to a PHA page for one gateway request: the gateway's JSON answer (ret, data, ...)
 * with the values this side adds (code, and ret where the answer has none), and whether it succeeded.
 */
public class MtopResult {

    private final IMtopRequestCallBack<String, String> callback;
    private final JSONObject result = new JSONObject();
    private boolean success;
    private String retCode;

    public MtopResult(IMtopRequestCallBack<String, String> callback) {
        this.callback = callback;
    }

    public IMtopRequestCallBack<String, String> getCallback() {
        return callback;
    }

    public void addData(String key, String value) {
        try {
            result.put(key, value);
        } catch (JSONException e) {
            // a null key: nothing to add
        }
    }

    public void addData(String key, JSONArray value) {
        try {
            result.put(key, value);
        } catch (JSONException e) {
            // a null key: nothing to add
        }
    }

    /** The gateway's answer; its values take the place of those added before. */
    public void setDataString(String dataString) {
        if (TextUtils.isEmpty(dataString)) {
            return;
        }
        try {
            JSONObject answer = new JSONObject(dataString);
            Iterator<String> keys = answer.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, answer.get(key));
            }
        } catch (JSONException e) {
            addData("data", dataString);
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    @Override
    public String toString() {
        return result.toString();
    }
}
