/*
 * Splits a call into action URLs, runs each through the shared ActionBridge in order, and reports
 * once to the callback: onError with the first failure's code, or onSuccess with an empty map
 * after all have run. Actions before a failure have already taken effect, and the intents they
 * made have already been handed on.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Runs the actions of a call one after another (a single action URL, or the JSON
 * {"action":[...]} of ActionUtils.getActionParam) and stops at the first that fails. An intent an
 * action makes goes to the callback when the param asks for it, else it is started here.
 */
public class PipelineActionExecutor {

    private final ActionBridge actionBridge;

    public PipelineActionExecutor(ActionBridge actionBridge) {
        this.actionBridge = actionBridge;
    }

    public ActionBridge getActionBridge() {
        return actionBridge;
    }

    /**
     * The bridge's context is what every action method receives, and it is the fallback for
     * starting intents.
     */
    public void setContext(Context context) {
        actionBridge.setContext(context);
    }

    public void pipelineCallAction(String uri, IWXActionService.IActionCallback callback, ActionParam param) {
        List<String> actions = new ArrayList<>();
        // uri must not be null. Text starting with { is read as {"action":["a","b"]}, giving a
        // then b; a missing action array gives no actions and goes straight to onSuccess.
        String text = uri.trim();
        if (text.startsWith("{")) {
            try {
                JSONArray array = new JSONObject(text).optJSONArray("action");
                for (int i = 0; array != null && i < array.length(); i++) {
                    actions.add(array.optString(i));
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(-1, "bad action param: " + e.getMessage());
                }
                return;
            }
        } else {
            actions.add(text);
        }
        for (String action : actions) {
            ActionResult result = actionBridge.callAction(action);
            if (!result.isSuccess()) {
                if (callback != null) {
                    int code;
                    try {
                        // Codes are numeric strings: "-2" becomes -2, while an empty or
                        // non-numeric code becomes -1.
                        code = TextUtils.isEmpty(result.getErrorCode()) ? -1 : Integer.parseInt(result.getErrorCode());
                    } catch (NumberFormatException e) {
                        code = -1;
                    }
                    callback.onError(code, result.getErrorMsg());
                }
                return;
            }
            Intent intent = result.getIntent();
            if (intent != null) {
                // param is read only here, once an action yields an intent; handing the intent
                // back does not stop the loop.
                if (param.isReturnIntent() && callback != null) {
                    callback.onSuccessResultIntent(0, intent);
                } else {
                    Context context = result.getContext() != null ? result.getContext() : actionBridge.getContext();
                    if (context != null) {
                        // Android throws when an activity is started from a non-Activity context
                        // without FLAG_ACTIVITY_NEW_TASK, hence the flag; with no context at all
                        // the intent is dropped.
                        if (!(context instanceof android.app.Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(new HashMap<String, Object>());
        }
    }
}
