/*
 * Runs a JSON list of action URLs one after another through ActionUtils.callSingleAction and folds
 * their outcomes into one ActionResult. The and method stops at the first action whose callback
 * reports an error; the or method stops at the first action that reports success. Both share the
 * public result field: each callback writes it, and the loop reads it right after the call
 * returns, so the early stop depends on what the callback has written by then. Input comes from
 * the map keys multi, support_domain, degrade and longuserid, and each value is URL-decoded before
 * JSON parsing.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionUtils;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGXS;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组合执行多个action
 */
public class Multiaction {

    /**
     * Shared by and, or and every callback they create; it is reset to false at the start of each
     * call and becomes the success flag of the returned ActionResult.
     */
    public boolean result = false;

    /**
     * wangwang调用
     */
    @WANGWANG
    @WANGXS
    public ActionResult and(final Context context, Map<String, String> map) {
        ActionResult actionResult = new ActionResult();
        String multi = map.get("multi");
        String support_domain = map.get("support_domain");
        String degrade = map.get("degrade");
        final String longuserid = map.get("longuserid");
        // Starts pessimistic: with an empty multi array such as [] the loop never runs and the
        // action reports failure.
        result = false;
        try {
            //需要手淘登录的domain, 需要长id登录的domain
            if (!TextUtils.isEmpty(support_domain)) {
                // If the decoded text is not a JSON array, the JSONException jumps to the catch
                // and the whole action fails before any listed action runs.
                JSONArray jsonArray= new JSONArray(Uri.decode(support_domain));
            }
            //降级的action和domain
            if (!TextUtils.isEmpty(degrade)) {
                // Likewise, degrade must decode to a JSON object, or the action fails here before
                // running anything.
                JSONObject jsonObject = new JSONObject(Uri.decode(degrade));
                String action_desc = jsonObject.optString("action_desc");
                String domain_desc = jsonObject.optString("domain_desc");
            }
            // multi is a URL-encoded JSON array of action URLs, run in array order.
            JSONArray jsonArray = new JSONArray(Uri.decode(multi));
            for (int i = 0; i < jsonArray.length(); i++) {
                String actionUrl = jsonArray.optString(i);
                // Either success callback sets result to true and onError sets it to false; a
                // callback that has not fired when the call returns leaves the value from the
                // previous iteration in place.
                ActionUtils.callSingleAction(context, actionUrl, false, true, longuserid, new IWXActionService.IActionCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> data) {
                        result = true;
                    }

                    @Override
                    public void onSuccessResultIntent(int code, Intent intent) {
                        result = true;
                    }

                    @Override
                    public void onError(int code, String message) {
                        result = false;
                    }
                });
                // AND behaviour: for [a, b, c], if b reports an error, c is never called and the
                // final result is false; if all three succeed, the result is true.
                if (!result) {
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON parse failure overrides whatever the callbacks set and reports failure.
            result = false;
        }
        actionResult.setContext(context);
        actionResult.setSuccess(result);
        return actionResult;
    }

    /**
     * wangwang调用
     */
    @WANGWANG
    @WANGXS
    public ActionResult or(final Context context, Map<String, String> map) {
        ActionResult actionResult = new ActionResult();
        String multi = map.get("multi");
        String support_domain = map.get("support_domain");
        String degrade = map.get("degrade");
        final String longuserid = map.get("longuserid");
        // Same reset as in and: with an empty list, or when every action fails, the result stays
        // false.
        result = false;
        try {
            //需要手淘登录的domain, 需要长id登录的domain
            if (!TextUtils.isEmpty(support_domain)) {
                JSONArray jsonArray= new JSONArray(Uri.decode(support_domain));
            }
            //降级的action和domain
            if (!TextUtils.isEmpty(degrade)) {
                JSONObject jsonObject = new JSONObject(Uri.decode(degrade));
                String action_desc = jsonObject.optString("action_desc");
                String domain_desc = jsonObject.optString("domain_desc");
            }
            JSONArray jsonArray = new JSONArray(Uri.decode(multi));
            for (int i = 0; i < jsonArray.length(); i++) {
                String actionUrl = jsonArray.optString(i);
                ActionUtils.callSingleAction(context, actionUrl, false, true, longuserid, new IWXActionService.IActionCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> data) {
                        result = true;
                    }

                    @Override
                    public void onSuccessResultIntent(int code, Intent intent) {
                        result = true;
                    }

                    @Override
                    public void onError(int code, String message) {
                        result = false;
                    }
                });
                // OR behaviour: for [a, b, c], if a fails and b succeeds, c is never called and
                // the result is true; only when every action fails is it false.
                if (result) {
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }
        actionResult.setContext(context);
        actionResult.setSuccess(result);
        return actionResult;
    }
}
