/*
 * Decides whether some text is a token and asks the server to parse it, through one shared
 * instance. parseTaoToken first tests the text locally with a regex, and a match goes straight to
 * the parse request. Otherwise it sends a judge request, and the parse follows only when the
 * server answers yes. The isChecking and isParseing flags allow one request of each kind at a
 * time. Each flag is set after its request is sent and is cleared by TaoTokenCheckHandler or
 * TaoTokenParseHandler when the reply or the failure arrives.
 */
package com.taobao.sns.taotoken;

import android.text.TextUtils;

import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ISSimpleRequest;

import in.srain.cube.request.JsonData;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaoTokenChecker {

    /**
     * Matches text between two yen signs, full-width or half-width, with at least one character
     * between them; for "abc¥XY1¥def", find() succeeds on "¥XY1¥".
     */
    private static final String DETAULT_PASSWORD_REGEX = "[￥¥](.+?)[￥¥]";

    /**
     * Static, so a regex set through setRegex applies to every caller and stays until it is
     * replaced.
     */
    private static String sCheckRegex = DETAULT_PASSWORD_REGEX;

    private static TaoTokenChecker sInstance;

    /**
     * 是否正在从服务器检查口令
     */
    public boolean isChecking = false;
    /**
     * 是否正在解析口令
     **/
    public boolean isParseing = false;

    private TaoTokenChecker() {

    }

    public static TaoTokenChecker getInstance() {
        if (sInstance == null) {
            synchronized (TaoTokenChecker.class) {
                if (sInstance == null) {
                    sInstance = new TaoTokenChecker();
                }
            }
        }
        return sInstance;
    }

    public void setRegex(String regex) {
        // Empty or null input keeps the current regex.
        if (!TextUtils.isEmpty(regex)) {
            sCheckRegex = regex;
        }
    }

    private boolean isMatchRegex(String word) {
        if (!TextUtils.isEmpty(word)) {
            // The pattern is compiled on each call, and find() accepts a match anywhere in the
            // text, not only across the whole string.
            Matcher matcher = Pattern.compile(sCheckRegex).matcher(word);
            return matcher.find();
        }
        return false;
    }

    public void parseTaoToken(final String content, final OnTaoTokenParseResultListener onTaoTokenParseResultListener) {
        boolean isMathcRegex = isMatchRegex(content);
        if (isMathcRegex) {
            passTaoTokenInner(content, onTaoTokenParseResultListener);
        } else {
            // If the server answers no, fails, or the check is skipped, the parse listener is
            // never called.
            isTaoToken(content, new OnTaoTokenCheckResultListener() {
                @Override
                public void isTaoToken(boolean isToken) {
                    if (isToken) {
                        passTaoTokenInner(content, onTaoTokenParseResultListener);
                    }
                }
            });
        }
    }

    private void isTaoToken(String backToken, final OnTaoTokenCheckResultListener listener) {
        // A call made while another check is pending is dropped without notifying the listener.
        if (TextUtils.isEmpty(backToken) || isChecking) {
            return;
        }
        Map<String, String> queryData = new HashMap<>();
        queryData.put("bizType", "taoPassword.judgePassword");
        Map<String, Object> jsonParams = new HashMap<>();
        // The text is wrapped as a JSON object and sent as the bizParam string.
        jsonParams.put("passwordContent", backToken);
        JsonData jsonData = JsonData.create(jsonParams);
        queryData.put("bizParam", jsonData.toString());
        ISSimpleRequest<JsonData> simpleRequest = new ISSimpleRequest<>();
        simpleRequest.setApiInfo(ApiInfo.API_IS_TAO_TOKEN);
        simpleRequest.setRequestHandler(new TaoTokenCheckHandler(this, listener));
        simpleRequest.getRequestData().addQueryData(queryData);
        simpleRequest.send();
        isChecking = true;
    }

    public void passTaoTokenInner(String token, final OnTaoTokenParseResultListener onTaoTokenParseResultListener) {
        // Same one-at-a-time rule as isTaoToken: a call dropped here never reaches the listener.
        if (TextUtils.isEmpty(token) || isParseing) {
            return;
        }
        Map<String, String> queryData = new HashMap<>();
        queryData.put("passwordType", "tao");
        // The full text is sent, not just the part the regex matched.
        queryData.put("passwordContent", token);
        ISSimpleRequest<JsonData> simpleRequest = new ISSimpleRequest<>();
        simpleRequest.setApiInfo(ApiInfo.API_PARSE_TAO_TOKEN);
        simpleRequest.setRequestHandler(new TaoTokenParseHandler(this, onTaoTokenParseResultListener));
        simpleRequest.getRequestData().addQueryData(queryData);
        simpleRequest.send();
        isParseing = true;
    }


    /**
     * 接口返回的解析口令信息
     */
    public static class TaoTokenParseResult {

        public String content;
        public String url;
        public String picUrl;

        public static TaoTokenParseResult parseResult(JsonData jsonData) {
            TaoTokenParseResult result = new TaoTokenParseResult();
            // A null reply yields a result whose three fields are all null.
            if (jsonData != null) {
                JsonData data = jsonData.optJson("data");
                result.picUrl = data.optString("picUrl");
                result.url = data.optString("url");
                result.content = data.optString("content");
            }
            return result;
        }

    }


    public interface OnTaoTokenCheckResultListener {
        void isTaoToken(boolean isToken);
    }


    public interface OnTaoTokenParseResultListener {
        void onTaoTokenResult(TaoTokenParseResult result);
    }

}
