/*
 * Runs a request action described by a JSON string in params "data" and returns the outcome as an
 * ActionResult. The JSON supplies the API name, an optional version and flags, and a "params"
 * object that is flattened into a string map. That map becomes the data of a synchronous request.
 * Before building the result, the response data goes through mtopResultParse, which may open a URL
 * or show an error toast. Any exception is logged and the ActionResult is returned as constructed
 * so far.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.etao.R;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.di.IkeepClassForProguard;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONObject;

public class Mtop implements IkeepClassForProguard {

    public static transient volatile IpChange $ipChange;

    private static final String TAG = "Mtop";

    /**
     * These are the keys and values that mtopResultParse reads from the response data.
     */
    private final String VALUE_GERNERAL            = "general";
    private final String KEY_APIKEY                = "apiKey";
    private final String KEY_CODE                  = "code";
    private final String KEY_TYPE                  = "type";
    private final String VALUE_POPLAYER            = "poplayer";
    private final String KET_DATA                  = "data";
    private final String KEY_URL                   = "url";
    private final String KEY_ERRORMSG              = "errorMsg";
    private final int    VALUE_CODE_SUCCESS        = 0;
    private final int    VALUE_CODE_ERROR          = 1;

    @WANGWANG
    @WANGX
    public ActionResult request(Context context, Map<String, String> params) {
        final ActionResult actionResult = new ActionResult();
        try {
            // The "data" entry, its "api" and its "params" are all required. A missing one throws
            // JSONException, which the catch below logs.
            JSONObject jsonObject = new JSONObject(params.get("data"));
            String api = jsonObject.getString("api");
            String v = null;
            if (jsonObject.has("version")) {
                v = jsonObject.getString("version");
            }
            // An absent or empty version defaults to "1.0".
            String version = TextUtils.isEmpty(v) ? "1.0" : v;
            boolean needencode = false;
            if (jsonObject.has("needencode")) {
                needencode = jsonObject.getBoolean("needencode");
            }
            // Both spellings are accepted, and "needecode" wins because it is read second. For
            // example, {"needencode":true,"needecode":false} gives false.
            if (jsonObject.has("needecode")) {
                needencode = jsonObject.getBoolean("needecode");
            }
            boolean needsession = false;
            if (jsonObject.has("needSession")) {
                needsession = jsonObject.getBoolean("needSession");
            }
            // In the same way, "needsession" overrides "needSession" when both are present.
            if (jsonObject.has("needsession")) {
                needsession = jsonObject.getBoolean("needsession");
            }
            String json = jsonObject.getString("params");
            Map<String, String> dataMap = new HashMap<>();
            JSONObject paramObject = new JSONObject(json);
            Iterator<String> keys = paramObject.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                // getString coerces non-string values to text. For example, 5 becomes "5" and a
                // nested object becomes its JSON text.
                dataMap.put(key, paramObject.getString(key));
            }
            MtopRequest request = new MtopRequest();
            request.setApiName(api);
            request.setNeedEcode(needencode);
            request.setNeedSession(needsession);
            request.setVersion(version);
            request.setData(ReflectUtil.converMapToDataStr(dataMap));
            String ttid = Env.getTTID();
            CMRemoteBusiness bc = (CMRemoteBusiness) CMRemoteBusiness.build(request, ttid);
            //同步
            MtopResponse response = bc.syncRequest();
            JSONObject dataJson = response.getDataJsonObject();
            // The data is kept as a string so it can go into the intent extra and be re-parsed for
            // mtopResultParse.
            String returnData = dataJson == null ? null : dataJson.toString();
            if (returnData != null) {
                // Navigation or a toast from the response runs whether or not the API call itself
                // succeeded.
                mtopResultParse(context, new JSONObject(returnData));
            }
            final Intent intent = new Intent();
            // On success the raw data string goes into the "result" extra. On failure the
            // response's return code and message become the error info.
            if (response.isApiSuccess()) {
                intent.putExtra("result", returnData);
                actionResult.setIntent(intent);
                actionResult.setSuccess(true);
            } else {
                actionResult.setSuccess(false);
                actionResult.setErrorInfo(response.getRetCode(), response.getRetMsg());
            }
        } catch (Exception e) {
            MessageLog.e(TAG, "request: " + e.toString());
        }
        return actionResult;
    }

    /**
     * 解析mtop返回Data
     * @param context 上下文
     * @param returnData mtop接口返回数据
     */
    private void mtopResultParse(Context context, JSONObject returnData) {
        // Only data whose apiKey is "general" is handled. optInt returns 0 when "code" is absent,
        // so such data takes the success branch.
        if (TextUtils.equals(VALUE_GERNERAL, returnData.optString(KEY_APIKEY))) {
            int code = returnData.optInt(KEY_CODE);
            if (code == VALUE_CODE_SUCCESS) {
                // A poplayer response opens data.url through Nav from the application context. For
                // example, code 0, type "poplayer" and a non-empty url navigates to that url.
                if (TextUtils.equals(returnData.optString(KEY_TYPE), VALUE_POPLAYER)) {
                    JSONObject dataObject = returnData.optJSONObject(KET_DATA);
                    if (dataObject != null) {
                        String url = dataObject.optString(KEY_URL);
                        if (!TextUtils.isEmpty(url)) {
                            Nav.from(Env.getApplication()).toUri(url);
                            return;
                        }
                    }
                }
            } else if (code == VALUE_CODE_ERROR){
                String errorMsg = returnData.optString(KEY_ERRORMSG);
                // An empty errorMsg falls back to the shared general-error string resource.
                String finalErrormsg = TextUtils.isEmpty(errorMsg) ? context.getString(R.string.alimp_common_mtop_general_error_msg) : errorMsg;
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        TBToast.makeText(context,finalErrormsg, 1L).show();
                    }
                });
            }
        }

    }

}
