/*
 * Evaluates template expressions as JavaScript in a short-lived WVUCWebView and substitutes the
 * results into templates. evalAsync builds a script from the function library held by
 * ExpressionManager, parameter declarations converted from the map, and the expression itself,
 * then emits the WebView's result with any surrounding double quotes removed.
 * bindParamWithExpressionAsync runs one evalAsync per @{...} placeholder, zips the results and
 * writes each URL-encoded value back into the template. The synchronous methods return null.
 */
package com.taobao.message.container.dynamic.expression;

import android.content.Context;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.util.Pair;

import com.taobao.message.container.common.expression.ExpressionManager;
import com.taobao.message.container.common.expression.IExpression;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WVUCExpression implements IExpression {
    private static final String TAG = "WVUCExpression";
    /**
     * Matches placeholders of the form @{expression}.
     */
    private static final String PATTERN_EXP = "\\@\\{[^\\}]*\\}";

    /**
     * Held weakly and set by init; evalAsync uses the application context when this is unset or
     * its referent has been cleared.
     */
    private WeakReference<Context> mContext;

    @Override
    public void init(Context context) {
        mContext = new WeakReference<>(context);
    }

    @Override
    public String bindParamWithExpression(String origin, Bundle bundle) {
        return null;
    }

    @Override
    public Object eval(String expression, Map<String, Object> mvc) {
        return null;
    }

    @Override
    public Observable<Object> evalAsync(final String expression, Map<String, Object> mvc) {
        Context context = Env.getApplication();
        if (mContext != null && mContext.get() != null) {
            context = mContext.get();
        }
        // Each subscription gets its own WebView, which is destroyed once the first result arrives
        // or the subscription is disposed.
        final Context webViewContext = context;
        String targetExpression = expression;
        if (mvc != null) {
            // Parameters are prepended first and the library after, so the final script reads
            // library, then converted parameters, then the expression.
            targetExpression = MDCUtil.convertJava2JSParameters(mvc) + targetExpression;
        }
        //往WebView里插入JS Library
        String jdfAllExpression = ExpressionManager.instance().getAllJDFFunc();
        if (!TextUtils.isEmpty(jdfAllExpression)) {
            targetExpression = jdfAllExpression + targetExpression;
        }
        MessageLog.d(TAG, targetExpression);
        final String script = targetExpression;
        return Observable
                .create((ObservableOnSubscribe<Object>) emitter -> {
                    final WVUCWebView webView = new WVUCWebView(webViewContext);
                    // Shared by the cancel hook and the result callback so that destroy runs once,
                    // whichever of them comes first.
                    final AtomicBoolean destroyed = new AtomicBoolean(false);
                    emitter.setCancellable(() -> {
                        if (destroyed.compareAndSet(false, true)) {
                            webView.destroy();
                        }
                    });
                    // The emitter is never completed, so downstream sees at most one onNext from
                    // this source.
                    webView.evaluateJavascript(script, value -> {
                        if (destroyed.compareAndSet(false, true)) {
                            webView.destroy();
                        }
                        emitter.onNext(value);
                    });
                })
                .map(value -> {
                    if (value instanceof String) {
                        String svalue = (String) value;
                        // Strips the quotes of a JSON string result, so "\"abc\"" becomes "abc".
                        // The length check keeps a lone "\"" from reaching substring(1, 0).
                        // Escapes inside the quotes are kept.
                        if (svalue.length() >= 2
                                && svalue.startsWith("\"")
                                && svalue.endsWith("\"")) {
                            value = svalue.substring(1, svalue.length() - 1);
                        }
                    }
                    return value;
                });
    }

    @Override
    public Observable<String> bindParamWithExpressionAsync(String originTpl, Bundle extra) {
        if (extra != null) {
            List<Observable<Pair<String, Object>>> tasks
                    = new ArrayList<>();
            Pattern mPattern = Pattern.compile(PATTERN_EXP);
            Matcher matcher = mPattern.matcher(originTpl);
            while (matcher.find()) {
                String exp = matcher.group(); //@{foobar}
                // substring drops the leading "@{" and trailing "}", so "@{a.b}" yields "a.b". The
                // bundle is converted again for each match.
                tasks.add(evalAsync(exp.substring(2, exp.length() - 1), MDCUtil.bundle2Map(extra))
                        .map(o -> {
                            return new Pair<String, Object>(exp, o);
                        }));
            }
            if(tasks.size() > 0) {
                // zip fires once every task has emitted, and it hands over the pairs in
                // placeholder order. String.replace swaps every occurrence of a placeholder, so a
                // repeated placeholder is filled by its first pair.
                return Observable.zip(tasks, pairs -> {
                    String result = originTpl;
                    for (Object pair : pairs) {
                        if (pair instanceof Pair) {
                            try {
                                //字符串需要encode一次
                                result = result.replace(((Pair<String, Object>) pair).first,
                                        URLEncoder.encode((String) ((Pair<String, Object>) pair).second, "UTF-8"));
                            } catch (Exception e) {
                                // A non-String value fails the cast; the exception is logged and
                                // that placeholder stays in the result.
                                MessageLog.e(TAG, e.toString());
                            }
                        }
                    }
                    return result;
                });
            } else {
                // A template with no placeholders is emitted unchanged.
                return Observable.just(originTpl);
            }
        }
        // With a null extra, callers get null instead of an Observable.
        return null;
    }
}
