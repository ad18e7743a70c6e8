/*
 * Turns raw Mtop response bytes into an EtaoMtopResult. Each parse variant runs parseBasicInfo,
 * which presets a failure status, decodes the bytes as UTF-8 JSON, and copies the api name and
 * version. It then converts the ret array into codes, messages and status flags, and pulls a
 * reward from the data object. The variants differ only in what they do with data: map it to a
 * class with fastjson, hand it to a custom parser, or ignore it.
 */
package com.cyrarex.mobile.mtop.util;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.common.util.StringUtil;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.reward.data.RewardDO;

import java.io.UnsupportedEncodingException;

import mtopsdk.mtop.util.ErrorConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类功能描述：EtaoMtopResultUtil
 *          EMtop结果工具类
 */
public class EtaoMtopResultUtil {

    /**
     * Null, empty or malformed bytes give no data object, so data stays null. With null or empty
     * bytes no status is set at all, and getCode() returns an empty string.
     */
    public static EtaoMtopResult parse(byte[] bytes, Class dataClass) {
        EtaoMtopResult mTopResult = new EtaoMtopResult();

        JSONObject dataJsonObject = parseBasicInfo(mTopResult, bytes);

        String dataJsonStr = null;

        if (dataJsonObject != null) {
            dataJsonStr = dataJsonObject.toString();
        }

        if (dataJsonStr != null && dataClass != null) {
            try {
                mTopResult.setData(JSON.parseObject(dataJsonStr, dataClass));
            } catch (Exception e) {
                EtaoLog.e("EtaoMtopResultUtil", "数据解析失败");
                // setCode replaces every ret code with this single one, while success and
                // systemSuccess keep whatever the ret array set.
                mTopResult.setCode("ERROR_DATA_PARSE_CODE");
                mTopResult.setMessage("数据解析失败");
            }
        }

        return mTopResult;
    }

    /**
     * 自定义解析结果
     */
    public static EtaoMtopResult parse(byte[] bytes, EtaoMtopDataParser customDataParser) {
        EtaoMtopResult mTopResult = new EtaoMtopResult();
        JSONObject dataJsonObject = parseBasicInfo(mTopResult, bytes);
        // A missing data object or missing parser returns the status-only result instead of
        // calling the parser with null.
        if (dataJsonObject == null || customDataParser == null) {
            return mTopResult;
        }

        try {
            mTopResult.setData(customDataParser.parseData(dataJsonObject));
        } catch (Exception e) {
            e.printStackTrace();
            EtaoLog.e("EtaoMtopResultUtil", "自定义结果解析失败");
            mTopResult.setCode("ERROR_DATA_PARSE_CODE");
            mTopResult.setMessage("数据解析失败");
        }

        return mTopResult;
    }

    public static EtaoMtopResult parse(byte[] bytes) {
        EtaoMtopResult mtopResult = new EtaoMtopResult();
        parseBasicInfo(mtopResult, bytes);
        return mtopResult;
    }

    private static JSONObject parseBasicInfo(EtaoMtopResult mTopResult, byte[] bytes) {
        // Returns before fillSystemStatus runs, so empty input leaves the result with no code
        // rather than ERROR_NO_RESULT.
        if(mTopResult == null || bytes == null || bytes.length == 0) {
            return null;
        }
        JSONObject resultObject = fillSystemStatus(mTopResult, bytes);
        JSONObject dataObject = null;
        if (resultObject != null) {
            dataObject = resultObject.optJSONObject("data");
        }
        // The reward is read from inside data, not from the top level, and a missing data object
        // simply skips it.
        fillReward(mTopResult, dataObject);
        return dataObject;
    }

    private static void fillReward(EtaoMtopResult result, JSONObject dataObject) {
        if (result != null && dataObject != null) {
            try {
                JSONObject jsonObject = dataObject.optJSONObject("reward");
                if (jsonObject != null) {
                    RewardDO rewardDO = JSON.parseObject(jsonObject.toString(), RewardDO.class);
                    if (rewardDO != null) {
                        result.setReward(rewardDO);
                    }
                }
            } catch (Exception ex) {
                // A bad reward is only logged; status and data parsing are unaffected.
                Log.e("EtaoMtopResultUtil", "解析激励信息时异常", ex);
            }
        }
    }

    /**
     * 填充系统执行状态
     *
     * @param result
     *            EtaoMtopResult
     * @return 解析后的结果JSON对象
     */
    private static JSONObject fillSystemStatus(EtaoMtopResult result, byte[] bytes) {
        JSONObject resultObject = null;
        if (result != null) {
            // Presets the failure state first, so any later failure (bad encoding, empty text,
            // malformed JSON, or a missing ret array) leaves ERROR_NO_RESULT in place.
            fillResult(result, false, "ERROR_NO_RESULT", "系统繁忙，请稍后再试");
            String content = null;
            try {
                content = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e("EtaoMtopResultUtil", "将请求结果转换为字符串异常", e);
            }
            if (!TextUtils.isEmpty(content)) {
                result.setOriginalContent(content);
                try {
                    // If the JSON is malformed, resultObject stays null, so parseBasicInfo reads
                    // no data or reward, though the raw text has already been kept.
                    resultObject = new JSONObject(content);
                    fillApiInfo(result, resultObject);
                    fillStatus(result, resultObject);
                } catch (Exception e) {
                    Log.e("EtaoMtopResultUtil", "解析请求状态结果异常", e);
                }
            }
        }
        return resultObject;
    }

    private static void fillApiInfo(EtaoMtopResult result, JSONObject resultObject) {
        if (result != null && resultObject != null) {
            // optString yields an empty string for a missing key, so neither value is null after a
            // response that parsed.
            result.setApiName(resultObject.optString("api"));
            result.setApiVersion(resultObject.optString("v"));
        }
    }

    private static void fillResult(EtaoMtopResult result, boolean success, String code, String message) {
        result.setSystemSuccess(success);
        result.setCode(code);
        result.setMessage(message);
    }

    private static void fillStatus(EtaoMtopResult result, JSONObject resultObject) throws JSONException {
        JSONArray retArray = resultObject.optJSONArray("ret");
        // With no ret array, or an empty one, nothing here runs and the ERROR_NO_RESULT preset
        // remains.
        if (retArray != null && retArray.length() > 0) {
            int retSize = retArray.length();
            String[] codes = new String[retSize];
            String[] messages = new String[retSize];

            for (int i = 0; i < retSize; i++) {
                String retString = retArray.optString(i);
                // Empty entries, and entries that split into fewer than two parts, leave null
                // slots, which getCode(i) and getMessage(i) read as empty strings.
                if (!TextUtils.isEmpty(retString)) {
                    String[] codeAndMessage = StringUtil.split(retString, "::");
                    if (codeAndMessage != null && codeAndMessage.length >= 2) {
                        String code = codeAndMessage[0];
                        String message = codeAndMessage[1];

                        codes[i] = code;
                        messages[i] = message;

                        SystemError systemError = filterSystemError(code);

                        // Only entry 0 sets the flags, and only when it is not a system error. If
                        // ErrorConstant treats SUCCESS as no system error, ret ["SUCCESS::ok"]
                        // gives codes ["SUCCESS"], systemSuccess true and success true. A mapped
                        // system error keeps both flags false and swaps in its ERROR_ code and
                        // user message.
                        if (systemError != null) {
                            codes[i] = systemError.code;
                            messages[i] = systemError.message;
                        } else if (i == 0) {
                            result.setSystemSuccess(true);
                            if ("SUCCESS".equals(code)) {
                                result.setSuccess(true);
                            }
                        }
                    }
                }
            }

            result.setCodes(codes);
            result.setMessages(messages);
        }
    }

    /**
     * 过滤EMTOP底层系统错误
     *
     * @param statusCode
     *            statusCode
     * @return SystemError对象
     */
    private static SystemError filterSystemError(String statusCode) {
        // The checks run in a fixed order and the first match wins. A code matching none returns
        // null, so the code and message are kept as received.
        SystemError systemError = null;
        if (ErrorConstant.isSystemError(statusCode)) {
            systemError = new SystemError("ERROR_SYSTEM",
                    "系统错误，请稍后重试");
        } else if (ErrorConstant.isNetworkError(statusCode)) {
            systemError = new SystemError("ERROR_NETWORK",
                    "您的网络不好，请恢复后重试");
        } else if (ErrorConstant.isSessionInvalid(statusCode)) {
            systemError = new SystemError("ERROR_SESSION",
                    "您的登录已失效，请重新登录");
        } else if (ErrorConstant.isExpiredRequest(statusCode)) {
            systemError = new SystemError("ERROR_EXPIRED",
                    "请求过期，请稍后重试");
        } else if (ErrorConstant.isApiLockedResult(statusCode)) {
            systemError = new SystemError("ERROR_LOCKED",
                    "服务器繁忙，请稍后重试");
        } else if (ErrorConstant.is41XResult(statusCode)) {
            systemError = new SystemError("ERROR_41X", "请求繁忙，请稍后重试");
        }
        return systemError;
    }

    private static class SystemError {
        private String code;
        private String message;

        private SystemError(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
