/* Stand-in for the web container's bridge result (outside SDK): a result code ("ret") and a JSON data object, sent to the page as JSON text. */
package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class WVResult {
    public static final String SUCCESS = "HY_SUCCESS";
    public static final String FAIL = "HY_FAILED";
    public static final String PARAM_ERR = "HY_PARAM_ERR";
    public static final String NO_METHOD = "HY_NO_HANDLER";

    public static final WVResult RET_SUCCESS = new WVResult(SUCCESS);
    public static final WVResult RET_PARAM_ERR = new WVResult(PARAM_ERR);

    private String ret;
    private JSONObject data = new JSONObject();

    public WVResult() {
        this(FAIL);
    }

    public WVResult(String ret) {
        this.ret = ret;
    }

    public void setResult(String ret) {
        this.ret = ret;
    }

    public void setSuccess() {
        this.ret = SUCCESS;
    }

    public void setData(JSONObject data) {
        if (data != null) {
            this.data = data;
        }
    }

    public void addData(String key, Object value) {
        try {
            data.put(key, JSONObject.wrap(value));
        } catch (JSONException e) {
            // a key of null: nothing is added
        }
    }

    public String toJsonString() {
        try {
            JSONObject json = new JSONObject(data.toString());
            json.put("ret", ret);
            return json.toString();
        } catch (JSONException e) {
            return "{\"ret\":\"" + ret + "\"}";
        }
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
