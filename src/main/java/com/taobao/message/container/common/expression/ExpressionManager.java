package com.taobao.message.container.common.expression;

import android.content.Context;

import com.taobao.message.kit.util.MessageLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Expression engines by name ("wvuc", "rhino"): modules register an engine class, and each
 * request makes a new engine for the given context. A name nobody registered gives null.
 */
public class ExpressionManager {

    private static final String TAG = "ExpressionManager";

    private final Map<String, Class<? extends IExpression>> mEngines = new ConcurrentHashMap<>();
    private final Map<String, String> mJDFFuncs = new ConcurrentHashMap<>();

    public static class SingletonHolder {
        public static ExpressionManager instance = new ExpressionManager();

        private SingletonHolder() {
        }
    }

    public static ExpressionManager instance() {
        return SingletonHolder.instance;
    }

    private ExpressionManager() {
    }

    public void registerExpressionEngine(String name, Class<? extends IExpression> engineClass) {
        if (name != null && engineClass != null) {
            mEngines.put(name, engineClass);
        }
    }

    public IExpression getExpressionEngine(String name, Context context) {
        Class<? extends IExpression> engineClass = name == null ? null : mEngines.get(name);
        if (engineClass == null) {
            return null;
        }
        try {
            IExpression engine = engineClass.newInstance();
            engine.init(context);
            return engine;
        } catch (Exception e) {
            MessageLog.e(TAG, "create engine " + name + " failed: " + e);
            return null;
        }
    }

    /**
     * Registers a JS function (its whole source) that script engines put in front of each expression.
     */
    public void registerJDFFunc(String name, String jsSource) {
        if (name != null && jsSource != null) {
            mJDFFuncs.put(name, jsSource);
        }
    }

    /**
     * The sources of all registered JS functions, one after the other; empty when none is.
     */
    public String getAllJDFFunc() {
        StringBuilder builder = new StringBuilder();
        for (String source : mJDFFuncs.values()) {
            builder.append(source).append('\n');
        }
        return builder.toString();
    }
}
