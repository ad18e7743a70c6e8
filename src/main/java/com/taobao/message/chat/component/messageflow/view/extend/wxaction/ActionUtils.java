/*
 * Static helpers that turn one action string or a list of them into an ActionParam and hand it to
 * a fresh ActionProxy. The list overloads and the callSingleAction overloads wrap the actions into
 * a JSON string through getActionParam. The callAction overloads that take a single String pass it
 * unchanged as the uri. The overloads differ only in threading, in whether a result intent is
 * requested, in whether an object param is attached, and in the callback used: none, a silent one,
 * one that logs errors, or the caller's own.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * url跳转的Util方法，提供异步和同步方式，支持callback回调和不回调intent
 * 
 */
public class ActionUtils {

    private static final String TAG = "ActionUtils";

    /**
     * 
     * 异步并且不需要处理回调结果的接口，适用于一些无需关心回调的业务
     * 
     */
    public static void callActions(Context context, List<String> actions, String lid) {
        // A null or empty list does nothing and never calls back. The no-op callback below still
        // counts as non-null, so doAction keeps the return-intent flag exactly as set here.
        if (actions != null && actions.size() > 0) {
            // 异步执行跳转动作
            ActionParam param = new ActionParam();
            param.setAsync(true);
            param.setContext(context);
            param.setReturnIntent(false);
            param.setUri(getActionParam(actions));
            param.setLid(lid);
            // A do-nothing callback: errors and results from these actions are discarded without
            // even being logged.
            ActionProxy.getInstance().callAction(param, new IWXActionService.IActionCallback() {
                @Override
                public void onError(int code, String info) {
                }

                @Override
                public void onSuccess(Map<String, Object> map) {
                }

                @Override
                public void onSuccessResultIntent(int resultCode, Intent data) {
                }
            });
        }
    }

    /**
     * Wraps the single action in a one-element list so the uri has the same JSON shape as the list
     * overloads; for example, "x" becomes {"action":["x"]}.
     */
    public static void callSingleAction(Context context, final String action, String lid) {
        List<String> l = new ArrayList<>();
        l.add(action);
        if (l.size() > 0) {
            // 异步执行跳转动作
            ActionParam param = new ActionParam();
            param.setAsync(true);
            param.setContext(context);
            param.setReturnIntent(false);
            param.setUri(getActionParam(l));
            param.setLid(lid);
            ActionProxy.getInstance().callAction(param, new IWXActionService.IActionCallback() {
                @Override
                public void onError(int code, String info) {
                    // Errors are only logged, and the success callbacks are ignored.
                    MessageLog.e(TAG, "callAction failed, action:" + action + ", code:" + code + ", info:"
                            + info);
                }

                @Override
                public void onSuccess(Map<String, Object> map) {
                }

                @Override
                public void onSuccessResultIntent(int resultCode, Intent data) {
                }
            });
        }
    }

    public static void callSingleAction(Context context, final String action, String lid, Object objejectParam) {
        List<String> l = new ArrayList<>();
        l.add(action);
        if (l.size() > 0) {
            // 异步执行跳转动作
            ActionParam param = new ActionParam();
            param.setAsync(true);
            param.setContext(context);
            param.setReturnIntent(false);
            param.setUri(getActionParam(l));
            // Same as the three-argument variant, except that objejectParam is also attached to
            // the param.
            param.setObjectParam(objejectParam);
            param.setLid(lid);
            ActionProxy.getInstance().callAction(param, new IWXActionService.IActionCallback() {
                @Override
                public void onError(int code, String info) {
                    MessageLog.e(TAG, "callAction failed, action:" + action + ", code:" + code + ", info:"
                            + info);
                }

                @Override
                public void onSuccess(Map<String, Object> map) {
                }

                @Override
                public void onSuccessResultIntent(int resultCode, Intent data) {
                }
            });
        }
    }

    /**
     * Lets the caller choose both the threading and whether a result intent is requested. If
     * callback is null, doAction clears the return-intent flag whatever returnIntent says.
     */
    public static void callSingleAction(Context context, final String action, boolean asynch, boolean returnIntent,
                                        String lid, final IWXActionService.IActionCallback callback) {
        List<String> l = new ArrayList<>();
        l.add(action);
        if (l.size() > 0) {
            ActionParam param = new ActionParam();
            param.setAsync(asynch);
            param.setContext(context);
            param.setReturnIntent(returnIntent);
            param.setUri(getActionParam(l));
            param.setLid(lid);
            ActionProxy.getInstance().callAction(param, callback);
        }
    }

    /**
     * 
     * 异步并且需要提供业务Callback回调的调用接口
     * 
     */
    public static void callSingleAction(Context context, final String action, final String lid, final IWXActionService.IActionCallback callback) {
        List<String> l = new ArrayList<>();
        l.add(action);
        if (l.size() > 0) {
            // 异步执行跳转动作
            ActionParam param = new ActionParam();
            param.setAsync(true);
            param.setContext(context);
            // Requests a result intent, but a null callback makes doAction switch this back off.
            param.setReturnIntent(true);
            param.setUri(getActionParam(l));
            param.setLid(lid);
            ActionProxy.getInstance().callAction(param, callback);
        }
    }

    /**
     * 
     * 异步并且需要提供业务Callback回调的调用接口
     * 
     */
    public static void callActions(Context context, List<String> actions, String lid, final IWXActionService.IActionCallback callback) {
        // Builds the same param as the callAction overload that takes a list and a callback.
        if (actions != null && actions.size() > 0) {
            // 异步执行跳转动作
            ActionParam param = new ActionParam();
            param.setAsync(true);
            param.setContext(context);
            param.setReturnIntent(true);
            param.setUri(getActionParam(actions));
            param.setLid(lid);
            ActionProxy.getInstance().callAction(param, callback);
        }
    }

    /**
     * 
     * 扩展重载接口
     * 
     * <p>
     * 异步执行，需要Callback结果
     * 
     */
    public static void callAction(Context context, final String action, String lid, final IWXActionService.IActionCallback callback) {
        // Delegates with async set to true. A null action is dropped here, before any param is
        // built.
        if (action != null) {
            callAction(context, action, lid, callback, true);
        }
    }

    /**
     * 
     * 扩展重载接口
     * 
     * <p>
     * 可指定是否异步执行，需要Callback结果
     * 
     */
    public static void callAction(Context context, final String action, String lid, final IWXActionService.IActionCallback callback,
                                  boolean async) {
        if (action != null) {
            ActionParam param = new ActionParam();
            param.setAsync(async);
            param.setContext(context);
            param.setReturnIntent(true);
            // Unlike callSingleAction, the action string is used as the uri as it is, without the
            // JSON wrapping from getActionParam.
            param.setUri(action);
            param.setLid(lid);
            ActionProxy.getInstance().callAction(param, callback);
        }
    }

    /**
     * 
     * 多Action的异步执行接口
     * 
     */
    public static void callAction(Context context, List<String> actions, String lid) {
        if (actions != null && actions.size() > 0) {
            // 异步执行跳转动作
            ActionParam param = new ActionParam();
            param.setAsync(true);
            param.setContext(context);
            param.setReturnIntent(false);
            param.setUri(getActionParam(actions));
            param.setLid(lid);
            ActionProxy.getInstance().callAction(param, new IWXActionService.IActionCallback() {
                @Override
                public void onError(int code, String info) {
                    // Logs the whole list as a JSON array, so a failure shows every action in the
                    // batch.
                    MessageLog.e(TAG, "callAction failed, action:" + JSON.toJSONString(actions) + ", code:"
                            + code + ", info:" + info);
                }

                @Override
                public void onSuccess(Map<String, Object> map) {
                }

                @Override
                public void onSuccessResultIntent(int resultCode, Intent data) {
                }
            });
        }
    }

    /**
     * 
     * 异步并且需要提供业务Callback回调的调用接口
     * 
     */
    public static void callAction(Context context, List<String> actions, String lid, final IWXActionService.IActionCallback callback) {
        if (actions != null && actions.size() > 0) {
            // 异步执行跳转动作
            ActionParam param = new ActionParam();
            param.setAsync(true);
            param.setContext(context);
            param.setReturnIntent(true);
            param.setUri(getActionParam(actions));
            param.setLid(lid);
            ActionProxy.getInstance().callAction(param, callback);
        }
    }

    /**
     * Builds a JSON object with one key, "action", holding the strings in list order. For
     * ["a","b"] it returns {"action":["a","b"]}, and for an empty list it returns {"action":[]}. A
     * null list throws here, which is why the list overloads check for null first.
     */
    public static String getActionParam(List<String> actions) {
        JSONObject jo = new JSONObject();
        JSONArray ja = new JSONArray();
        try {
            for (int i = 0; i < actions.size(); i++) {
                ja.put(i, actions.get(i));
            }
            jo.put("action", ja);
        } catch (JSONException e) {
            MessageLog.e(TAG, "getActionParam failed:" + Log.getStackTraceString(e));
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * 
     * 异步执行，不需要Callback结果
     * 
     */
    public static void callAction(Context context, final String action, String lid) {
        if (action != null) {
            // 异步执行跳转动作
            ActionParam param = new ActionParam();
            param.setAsync(true);
            param.setContext(context);
            param.setReturnIntent(false);
            param.setUri(action);
            param.setLid(lid);
            // Passing a null callback makes doAction force the return-intent flag off, which
            // matches the false set above.
            ActionProxy.getInstance().callAction(param, null);
        }
    }
}
