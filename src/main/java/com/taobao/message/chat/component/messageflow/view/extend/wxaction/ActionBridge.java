/*
 * Turns one action URL into a reflective call on the parser that the shared ActionRuleManager
 * gives for the URL's host, and reports every failure as an error code in an ActionResult instead
 * of throwing from invoke. The context set beforehand with setContext is the first argument every
 * action method receives, so callers set it before callAction.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGXS;
import com.taobao.message.kit.util.MessageLog;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs one action URL, scheme://host/method?query: the host's parser (ActionRuleManager) has a
 * method named by the path ("menu/present/template" calls present_template) that carries the
 * scheme's annotation and takes (Context, Map of the query).
 */
public class ActionBridge {

    private static final String TAG = "ActionBridge";

    private final ActionRuleManager ruleManager;
    private Context context;

    public ActionBridge(ActionRuleManager ruleManager) {
        this.ruleManager = ruleManager;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ActionResult callAction(String action) {
        ActionResult result = new ActionResult();
        if (TextUtils.isEmpty(action)) {
            result.setErrorInfo("-1", "empty action");
            return result;
        }
        Uri uri = Uri.parse(action);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
        Object parser = ruleManager.getActionParser(host);
        // A path of just "/" has length 1 and names no method, so it is refused like a missing
        // parser.
        if (parser == null || TextUtils.isEmpty(path) || path.length() < 2) {
            result.setErrorInfo("-2", "no action for " + action);
            return result;
        }
        String methodName = path.substring(1).replace('/', '_');
        Method method = findMethod(parser.getClass(), methodName, annotationOf(scheme));
        if (method == null) {
            // The plural name is tried only when the exact name has no match, so open wins over
            // opens.
            method = findMethod(parser.getClass(), methodName + "s", annotationOf(scheme));
        }
        if (method == null) {
            result.setErrorInfo("-2", "no action for " + action);
            return result;
        }
        Map<String, String> params = new HashMap<>();
        // A query name given twice keeps only its first value.
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        try {
            Object answer = method.invoke(parser, context, params);
            // A returned ActionResult is passed on untouched, so its success flag is whatever the
            // method set; one left unset reads as a failure to the pipeline.
            if (answer instanceof ActionResult) {
                return (ActionResult) answer;
            }
            result.setSuccess(true);
        } catch (Throwable e) {
            MessageLog.e(TAG, "action " + action + " failed: " + e);
            // Reflection wraps the method's own exception as the cause, so the cause is reported
            // when present.
            result.setErrorInfo("-3", String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        return result;
    }

    private static Class<? extends Annotation> annotationOf(String scheme) {
        if ("wangwang".equals(scheme)) {
            return WANGWANG.class;
        } else if ("wangxs".equals(scheme)) {
            return WANGXS.class;
        }
        // Any other scheme, including wangx or none at all, falls back to WANGX.
        return WANGX.class;
    }

    private static Method findMethod(Class<?> cls, String name, Class<? extends Annotation> annotation) {
        for (Method method : cls.getMethods()) {
            // Only the number of parameters is checked, not their types, so a method with other
            // types fails at invoke and ends as -3. getMethods lists public methods, inherited
            // ones too, and the first match wins.
            if (method.getName().equals(name) && method.getParameterTypes().length == 2
                    && method.isAnnotationPresent(annotation)) {
                return method;
            }
        }
        return null;
    }
}
