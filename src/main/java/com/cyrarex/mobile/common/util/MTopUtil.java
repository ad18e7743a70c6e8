/*
 * Reads the outcome of an mtop response into an EtaoMtopResult. The byte overload first sets a
 * generic failure and replaces it with a network failure when no connection is available.
 * Otherwise it decodes the body as UTF-8 JSON and lets the JSONObject overload set the code,
 * message and success from the first entry of the "ret" array. The session codes ERR_SID_INVALID
 * and ERRCODE_AUTH_REJECT get a fixed login-expired message, and isLoginInValid tests for the same
 * two codes.
 */
package com.cyrarex.mobile.common.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.util.NetWorkUtil;
import com.taobao.tao.TaoApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MTopUtil {

	@SuppressLint("ShowToast")
	public static JSONObject fillStatus(
			EtaoMtopResult result, byte[] contentBytes) throws JSONException {
		if (result == null)
			return null;

		JSONObject content = null;
		// This failure stays when the body is empty, is not JSON, or has no usable ret entry.
		fillResult(result, false, "ERROR_NO_RESULT", "服务繁忙，请稍后再试");

		if (!NetWorkUtil.isNetworkAvailable(TaoApplication.context)) {
			// With no network, content stays null and the body is never decoded.
			fillResult(result, false, "ERROR_NETWORK", "您的网络情况不好，请恢复后再试");

		} else {
			String contentStr = null;
			try {
				contentStr = new String(contentBytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				Log.e("MTopUtil", "将请求结果转换为字符串异常", e);
			}

			if (!TextUtils.isEmpty(contentStr))
				try {
					content = new JSONObject(contentStr);
					// Exceptions from the status parse are caught here too, so the preset failure
					// stays while the parsed content is still returned.
					fillStatus(result, content);
				} catch (Exception e) {
					Log.e("MTopUtil", "解析请求状态结果异常", e);
				}
		}
		
		return content;
	}
	
	private static void fillResult(EtaoMtopResult result, boolean success,
			String errorCode, String errorMsg) {
		result.setSuccess(success);
		result.setCode(errorCode);
		result.setMessage(errorMsg);
	}

	/**
	 * 解析"ret"数组首项，格式为"CODE::message"
	 */
	public static void fillStatus(EtaoMtopResult result, JSONObject content)
			throws JSONException {
		JSONArray retJsonArray = content.optJSONArray("ret");
		String event = null;
		
		if (retJsonArray != null) {
			event = retJsonArray.optString(0);
		}
		
		if (!TextUtils.isEmpty(event)) {
			int index = event.indexOf("::");
			// "SUCCESS::call ok" gives ret SUCCESS and msg "call ok", so success is true; an entry
			// without :: makes indexOf return -1, and substring then throws.
			String ret = event.substring(0, index);
			index = index + "::".length();
			String msg = event.substring(index, event.length());
			boolean success = false;
			if ("SUCCESS".equals(ret))
				success = true;
			msg = filterSystemError(ret, msg);
			fillResult(result, success, ret, msg);
		}
	}
	
	private static String filterSystemError(String ret, String msg) {
		if ("ERR_SID_INVALID".equals(ret) || "ERRCODE_AUTH_REJECT".equals(ret))
			return "登录已失效，您需要重新登录";
		
		return msg;
	}
	
	/**
	 * Checks the code that fillStatus already stored, so it is meaningful only after the result
	 * has been filled.
	 */
	public static boolean isLoginInValid(EtaoMtopResult result) {
		if ("ERR_SID_INVALID".equals(result.getCode()) || "ERRCODE_AUTH_REJECT".equals(result.getCode())) {
			return true;
		}
		
		return false;
	}
}
