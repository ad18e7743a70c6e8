/*
 * Turns a JSON reply string into public fields: the api name, the version, a success flag and
 * error code/info taken from the "ret" array, and the "data" object. parseResult overwrites this
 * instance's fields and returns it, so it can be chained.
 */
package android.taobao.connector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
	public static final String SUCCESS = "SUCCESS";// 成功
	public static final String ERROR_NEED_CHECK_CODE = "ERROR_NEED_CHECK_CODE";
	public boolean success;
	public JSONObject data;
	public String api;
	public String v;
	public String errCode;
	public String errInfo;

	/**
	 * API返回为JSON格式,构建返回值对象
	 */
	public ApiResponse parseResult(String result) {
		this.success = false;

		JSONObject jso;
		try {
			jso = new JSONObject(result);
			this.api = jso.getString("api");
			this.v = jso.getString("v");
			JSONArray jsArray = jso.getJSONArray("ret");
			int size = jsArray.length();
			// The last entry containing "::" decides success; for example,
			// ["SUCCESS::ok","FAIL::no"] leaves success false with errCode "FAIL". Entries without
			// "::" are skipped.
			for (int i = 0; i < size; i++) {
				String ret = jsArray.getString(i);
				int inx = ret.indexOf("::");
				if (inx < 0)
					continue;

				String errCode = new String(ret.substring(0, inx));
				String errInfo = new String(ret.substring(inx + 2));

				if (SUCCESS.equals(errCode))
					this.success = true;
				else {
					this.success = false;
					this.errCode = errCode;
					this.errInfo = errInfo;
				}
			}
			// A missing "data" object throws here and lands in the catch, so success ends false
			// even after a SUCCESS entry.
			this.data = jso.getJSONObject("data");

		} catch (JSONException e) {
			// if result is not valid data, will go here, success will always
			// return false

			e.printStackTrace();
			this.success = false;
			this.errCode = "";
			this.errInfo = "";
		}

		return this;
	}
}
