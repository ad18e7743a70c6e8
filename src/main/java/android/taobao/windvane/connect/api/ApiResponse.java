package android.taobao.windvane.connect.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An answer of the container's config servers: a gateway envelope ({"ret":[...],"data":{...}})
 * or, from the CDN, the bare data object.
 */
public class ApiResponse {
    public static final String SUCCESS = "SUCCESS";

    public boolean success;
    public JSONObject data;
    public String errCode;
    public String errInfo;

    /**
     * A gateway envelope: success when a "ret" entry reads SUCCESS::... and "data" is an object.
     */
    public ApiResponse parseResult(String result) {
        success = false;
        try {
            JSONObject json = new JSONObject(result);
            JSONArray ret = json.getJSONArray("ret");
            for (int i = 0; i < ret.length(); i++) {
                String entry = ret.getString(i);
                int index = entry.indexOf("::");
                if (index < 0) {
                    continue;
                }
                success = SUCCESS.equals(entry.substring(0, index));
                if (!success) {
                    errCode = entry.substring(0, index);
                    errInfo = entry.substring(index + 2);
                }
            }
            data = json.getJSONObject("data");
        } catch (JSONException e) {
            success = false;
        }
        return this;
    }

    /**
     * A CDN file: success when the whole answer is a JSON object, which becomes the data.
     */
    public ApiResponse parseJsonResult(String result) {
        success = false;
        try {
            data = new JSONObject(result);
            success = true;
        } catch (Exception e) {
            data = null;
        }
        return this;
    }
}
