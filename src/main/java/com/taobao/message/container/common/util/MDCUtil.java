/*
 * Static helpers for the message container. They find the OpenContext exposed by an activity or
 * its fragments, snapshot a component tree into ComponentInfo, fill ${key} placeholders from a
 * Bundle, turn Java values into JavaScript let declarations, build frame event keys, resize or
 * animate a view's layout size, and post work to the main thread. When $ipChange is set, every
 * method except escapeJsString passes its signature string and arguments to ipc$dispatch and
 * returns that result instead of running its own body. The only shared state is the main-thread
 * Handler.
 */
package com.taobao.message.container.common.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.expression.ExpressionManager;
import com.taobao.message.container.common.expression.IExpression;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.URLUtil;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MDCUtil {
    public static transient volatile IpChange $ipChange;
    /**
     * Matches from "${" to the first "}", so a key can't contain "}" and may be empty ("${}" gives
     * key ""). Nesting is not supported: in "${a${b}}" the match is "${a${b}" and the key is
     * "a${b".
     */
    private static final String PATTERN_EXP = "\\$\\{[^\\}]*\\}";
    private static final String TAG = "MDCUtil";
    /**
     * Bound to the main looper when the class loads, so runnables given to post and postDelayed
     * run on the main thread whatever thread calls them.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Searches in order: first the context itself, if it implements INeedDynamicContainer.
     * Otherwise it checks the top-level fragments of a FragmentActivity in fragment-manager order
     * and returns the first non-null container. A context that implements the interface but
     * returns null logs an error and yields null; its fragments are not searched. Child fragments
     * are never visited, and any other context gives null.
     */
    @Nullable
    public static OpenContext findOpenContextFromContext(Context context) {
        OpenContext dynamicContainer;
        IpChange ipChange = $ipChange;
        int i = 0;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (context instanceof INeedDynamicContainer) {
                OpenContext dynamicContainer2 = ((INeedDynamicContainer) context).getDynamicContainer();
                if (dynamicContainer2 != null) {
                    return dynamicContainer2;
                }
                MessageLog.e("MDCUtil", "getDynamicContainer return null!!!");
            } else if (context instanceof FragmentActivity) {
                List<Fragment> fragments = ((FragmentActivity) context).getSupportFragmentManager().getFragments();
                while (i < fragments.size()) {
                    Fragment fragment = fragments.get(i);
                    if ((fragment instanceof INeedDynamicContainer) && (dynamicContainer = ((INeedDynamicContainer) fragment).getDynamicContainer()) != null) {
                        return dynamicContainer;
                    }
                    i++;
                }
            }
            return null;
        }
        return (OpenContext) ipChange.ipc$dispatch("findOpenContextFromContext.(Landroid/content/Context;)Lcom/taobao/message/container/common/custom/protocol/OpenContext;", new Object[]{context});
    }

    /**
     * Builds the snapshot depth first. The name is always set; bizId and bizData are set only for
     * AbsComponent. For AbsComponentGroup, each child is collected recursively in index order. The
     * two instanceof checks are independent, so an object that is both gets both parts. A null
     * component returns null, and a null child becomes a null entry in its parent's list.
     */
    @Nullable
    public static ComponentInfo collectComponentInfo(IComponentized iComponentized) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int i = 0;
            if (iComponentized != null) {
                ComponentInfo componentInfo = new ComponentInfo();
                componentInfo.name = iComponentized.getName();
                if (iComponentized instanceof AbsComponent) {
                    componentInfo.bizId = ((AbsComponent) iComponentized).getId();
                    // getRuntimeContext() is used without a null check, so an AbsComponent passed
                    // here must already have its runtime context.
                    componentInfo.bizData = iComponentized.getRuntimeContext().getBizData();
                }
                if (iComponentized instanceof AbsComponentGroup) {
                    AbsComponentGroup absComponentGroup = (AbsComponentGroup) iComponentized;
                    ArrayList arrayList = new ArrayList();
                    while (i < absComponentGroup.getChildCount()) {
                        arrayList.add(collectComponentInfo(absComponentGroup.getChildAt(i)));
                        i++;
                    }
                    // Children are stored as JSON text rather than as objects, so each level is
                    // serialized inside its parent's string. A group with no children gets "[]".
                    componentInfo.children = JSON.toJSONString(arrayList);
                }
                return componentInfo;
            }
            return null;
        }
        return (ComponentInfo) ipChange.ipc$dispatch("collectComponentInfo.(Lcom/taobao/message/container/common/component/IComponentized;)Lcom/taobao/message/container/common/component/ComponentInfo;", new Object[]{iComponentized});
    }

    /**
     * Works in two passes. URLUtil.bindParamWith$ first fills placeholders from the bundle, then
     * the engine registered as "rhino" evaluates expressions in that text. If no engine comes back
     * for that key, the placeholder-filled text is returned as is.
     */
    @Deprecated
    public static String bindParamAndExpression(String template, Bundle bundle, Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String bindParamWith$ = URLUtil.bindParamWith$(template, bundle);
            IExpression expressionEngine = ExpressionManager.instance().getExpressionEngine("rhino", context);
            return expressionEngine != null ? expressionEngine.bindParamWithExpression(bindParamWith$, bundle) : bindParamWith$;
        }
        return (String) ipChange.ipc$dispatch("bindParamAndExpression.(Ljava/lang/String;Landroid/os/Bundle;Landroid/content/Context;)Ljava/lang/String;", new Object[]{template, bundle, context});
    }

    /**
     * Same two passes, but with the "wvuc" engine and an Observable result. Placeholder filling
     * runs now, at call time; only the expression step is left to the engine's Observable. With no
     * engine, Observable.just emits the filled text once and completes on subscribe.
     */
    public static Observable<String> bindParamAndExpressionAsync(String template, Bundle bundle, Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String bindParamWith$ = URLUtil.bindParamWith$(template, bundle);
            IExpression expressionEngine = ExpressionManager.instance().getExpressionEngine("wvuc", context);
            return expressionEngine != null ? expressionEngine.bindParamWithExpressionAsync(bindParamWith$, bundle) : Observable.just(bindParamWith$);
        }
        Object result = ipChange.ipc$dispatch("bindParamAndExpressionAsync.(Ljava/lang/String;Landroid/os/Bundle;Landroid/content/Context;)Lio/reactivex/Observable;", new Object[]{template, bundle, context});
        return (Observable) result;
    }

    /**
     * Puts each bundle key and its value into a new HashMap, so adding or removing map entries
     * later leaves the bundle as it was. A null bundle throws NullPointerException at keySet().
     */
    public static Map<String, Object> bundle2Map(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            HashMap hashMap = new HashMap();
            for (String key : bundle.keySet()) {
                hashMap.put(key, bundle.get(key));
            }
            return hashMap;
        }
        return (Map) ipChange.ipc$dispatch("bundle2Map.(Landroid/os/Bundle;)Ljava/util/Map;", new Object[]{bundle});
    }

    /**
     * Concatenates one declaration per entry, in the map's iteration order. Null values add
     * nothing, and a null or empty map gives "". Map keys are unique, so no name is declared twice
     * with let in one result.
     */
    public static String convertJava2JSParameters(Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            StringBuilder sb = new StringBuilder();
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    sb.append(convertJava2JSParameter(entry.getKey(), entry.getValue()));
                }
            }
            return sb.toString();
        }
        return (String) ipChange.ipc$dispatch("convertJava2JSParameters.(Ljava/util/Map;)Ljava/lang/String;", new Object[]{map});
    }

    /**
     * Chooses the JavaScript form from the value's runtime type. Strings become quoted literals,
     * the six listed boxed types are written with toString, and anything else becomes JSON text
     * wrapped in JSON.parse. The key is inserted as is, so it must already be a valid identifier.
     * For example, ("n", 3) gives let n = 3; and each declaration ends with a newline.
     */
    public static String convertJava2JSParameter(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String declaration = "";
            if (value == null) {
                return declaration;
            }
            if (value instanceof String) {
                declaration = "" + "let " + key + " = \"" + escapeJsString(value.toString()) + "\";\n";
            } else if ((value instanceof Integer) || (value instanceof Double) || (value instanceof Float) || (value instanceof Long) || (value instanceof Short) || (value instanceof Boolean)) {
                declaration = "" + "let " + key + " = " + value + ";\n";
            } else {
                // The JSON text is escaped again so it survives as a JS string literal and
                // JSON.parse receives it intact. A map {k=x} becomes {"k":"x"} and is emitted as
                // JSON.parse("{\"k\":\"x\"}").
                declaration = "" + "let " + key + " = JSON.parse(\"" + escapeJsString(JSON.toJSONString(value)) + "\");\n";
            }
            return declaration;
        }
        return (String) ipChange.ipc$dispatch("convertJava2JSParameter.(Ljava/lang/String;Ljava/lang/Object;)Ljava/lang/String;", new Object[]{key, value});
    }

    // Escapes a value so it can sit inside a double-quoted JS string literal.
    private static String escapeJsString(String value) {
        // Backslashes must be doubled first. Doing it after the quote step would double the
        // backslashes just added, turning a"b into a\\"b instead of a\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * A null or empty suffix returns baseKey itself; otherwise an underscore joins the two, so
     * ofWillMountEvent("list") gives "event.base.frame.willMount_list".
     */
    public static String ofFrameEventKey(String baseKey, String suffix) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (TextUtils.isEmpty(suffix)) {
                return baseKey;
            }
            return baseKey + "_" + suffix;
        }
        return (String) ipChange.ipc$dispatch("ofFrameEventKey.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{baseKey, suffix});
    }

    public static String ofWillMountEvent(String suffix) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return ofFrameEventKey("event.base.frame.willMount", suffix);
        }
        return (String) ipChange.ipc$dispatch("ofWillMountEvent.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{suffix});
    }

    public static String ofDidMountEvent(String suffix) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return ofFrameEventKey("event.base.frame.didMount", suffix);
        }
        return (String) ipChange.ipc$dispatch("ofDidMountEvent.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{suffix});
    }

    public static String ofUnMountEvent(String suffix) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return ofFrameEventKey("event.base.frame.unMount", suffix);
        }
        return (String) ipChange.ipc$dispatch("ofUnMountEvent.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{suffix});
    }

    public static String ofAssembleEvent(String suffix) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return ofFrameEventKey("event.base.frame.assemble", suffix);
        }
        return (String) ipChange.ipc$dispatch("ofAssembleEvent.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{suffix});
    }

    /**
     * Unlike the other four keys, this stage has no matching stream in MDCPlugins.
     */
    public static String ofUnAssembleEvent(String suffix) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return ofFrameEventKey("event.base.frame.unAssemble", suffix);
        }
        return (String) ipChange.ipc$dispatch("ofUnAssembleEvent.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{suffix});
    }

    /**
     * A negative width or height leaves that dimension alone, so MATCH_PARENT and WRAP_CONTENT,
     * both negative, can't be set through this method. With duration <= 0, both sizes are applied
     * at once in one layout request. Otherwise each requested dimension gets its own
     * ValueAnimator, and both start together for duration milliseconds. A null view does nothing.
     */
    public static void resize(final View view, int width, final int height, int duration) {
        IpChange ipChange = $ipChange;
        int startValue = 0;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (view != null) {
                if (duration <= 0) {
                    if (height >= 0) {
                        // This path reads getLayoutParams() without a null check, so the view must
                        // already have layout params.
                        view.getLayoutParams().height = height;
                    }
                    if (width >= 0) {
                        view.getLayoutParams().width = width;
                    }
                    view.requestLayout();
                    return;
                }
                if (height >= 0) {
                    // A non-negative params height is an exact size and serves as the start value.
                    // A negative one falls back to the measured height. Example: params
                    // WRAP_CONTENT, measured height 120, target 300 animates from 120 to 300.
                    if (view.getLayoutParams() != null && view.getLayoutParams().height >= 0) {
                        startValue = view.getLayoutParams().height;
                    } else {
                        startValue = view.getHeight();
                    }
                    ValueAnimator ofInt = ValueAnimator.ofInt(startValue, height);
                    ofInt.setDuration(duration);
                    ofInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                            MDCUtil._lambda$resize$57(view, valueAnimator);
                        }
                    });
                    ofInt.start();
                }
                if (width >= 0) {
                    if (view.getLayoutParams() != null && view.getLayoutParams().width >= 0) {
                        startValue = view.getLayoutParams().width;
                    } else {
                        startValue = view.getWidth();
                    }
                    ValueAnimator ofInt2 = ValueAnimator.ofInt(startValue, width);
                    ofInt2.setDuration(duration);
                    ofInt2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                            MDCUtil._lambda$resize$58(view, valueAnimator);
                        }
                    });
                    ofInt2.start();
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("resize.(Landroid/view/View;III)V", new Object[]{view, new Integer(width), new Integer(height), new Integer(duration)});
    }

    /**
     * Called on every animation frame. Each frame writes the animated value into the layout params,
     * when the view has them, and requests a new layout pass.
     */
    public static void _lambda$resize$57(View view, ValueAnimator valueAnimator) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (view.getLayoutParams() == null) {
                return;
            }
            view.getLayoutParams().height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
            view.requestLayout();
            return;
        }
        ipChange.ipc$dispatch("lambda$resize$57.(Landroid/view/View;Landroid/animation/ValueAnimator;)V", new Object[]{view, valueAnimator});
    }

    /**
     * Width counterpart of the height callback. The Integer cast holds because both animators are
     * built with ValueAnimator.ofInt.
     */
    public static void _lambda$resize$58(View view, ValueAnimator valueAnimator) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (view.getLayoutParams() == null) {
                return;
            }
            view.getLayoutParams().width = ((Integer) valueAnimator.getAnimatedValue()).intValue();
            view.requestLayout();
            return;
        }
        ipChange.ipc$dispatch("lambda$resize$58.(Landroid/view/View;Landroid/animation/ValueAnimator;)V", new Object[]{view, valueAnimator});
    }

    /**
     * Same search as findOpenContextFromContext, except that a context implementing
     * INeedDynamicContainer has its result returned directly, even when null, with no log and no
     * fragment search.
     */
    @Nullable
    public static OpenContext getOpenContextFromContext(Context context) {
        IpChange ipChange = $ipChange;
        int i = 0;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (context instanceof INeedDynamicContainer) {
                return ((INeedDynamicContainer) context).getDynamicContainer();
            }
            if (context instanceof FragmentActivity) {
                List<Fragment> fragments = ((FragmentActivity) context).getSupportFragmentManager().getFragments();
                while (i < fragments.size()) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof INeedDynamicContainer) {
                        OpenContext dynamicContainer = ((INeedDynamicContainer) fragment).getDynamicContainer();
                        if (dynamicContainer != null) {
                            return dynamicContainer;
                        }
                    }
                    i++;
                }
            }
            return null;
        }
        return (OpenContext) ipChange.ipc$dispatch("getOpenContextFromContext.(Landroid/content/Context;)Lcom/taobao/message/container/common/custom/protocol/OpenContext;", new Object[]{context});
    }

    /**
     * The runnable is always queued, never run inline, even when called on the main thread. A null
     * runnable is ignored.
     */
    public static void post(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (runnable != null) {
                sHandler.post(runnable);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("post.(Ljava/lang/Runnable;)V", new Object[]{runnable});
    }

    /**
     * j is the delay in milliseconds. A null runnable or a negative delay is dropped without
     * notice, while 0 queues the runnable as post does.
     */
    public static void postDelayed(Runnable runnable, long j) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (runnable != null && j >= 0) {
                sHandler.postDelayed(runnable, j);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("postDelayed.(Ljava/lang/Runnable;J)V", new Object[]{runnable, new Long(j)});
    }

    /**
     * Accepts an optional leading minus followed by one or more ASCII digits: "-12" and "007"
     * pass, while "", "-", "+5" and "1.0" fail. Length is not bounded, so a digit string too large
     * for int or long still returns true.
     */
    public static boolean isInteger(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (str == null) {
                return false;
            }
            int length = str.length();
            if (length == 0) {
                return false;
            }
            int i = 0;
            if (str.charAt(0) == '-') {
                if (length == 1) {
                    return false;
                }
                i = 1;
            }
            while (i < length) {
                char charAt = str.charAt(i);
                if (charAt < '0' || charAt > '9') {
                    return false;
                }
                i++;
            }
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("isInteger.(Ljava/lang/String;)Z", new Object[]{str})).booleanValue();
    }

    /**
     * Only name, object, data and ext are taken from the source. data and ext are the same
     * references, so changes inside those objects show in both events. A null argument throws
     * NullPointerException.
     */
    public static BubbleEvent<?> simpleCopyBubbleEvent(BubbleEvent<?> bubbleEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            BubbleEvent bubbleEvent2 = new BubbleEvent(bubbleEvent.name, bubbleEvent.object);
            bubbleEvent2.data = bubbleEvent.data;
            bubbleEvent2.ext = bubbleEvent.ext;
            return bubbleEvent2;
        }
        return (BubbleEvent) ipChange.ipc$dispatch("simpleCopyBubbleEvent.(Lcom/taobao/message/container/common/event/BubbleEvent;)Lcom/taobao/message/container/common/event/BubbleEvent;", new Object[]{bubbleEvent});
    }

    public static String listComponentTree(IComponentized iComponentized) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return null;
        }
        return (String) ipChange.ipc$dispatch("listComponentTree.(Lcom/taobao/message/container/common/component/IComponentized;)Ljava/lang/String;", new Object[]{iComponentized});
    }

    /**
     * A null bundle returns template with its placeholders intact. Otherwise every placeholder is
     * replaced: a missing key becomes "", and a key mapped to null becomes "". With a bundle {id:
     * 7}, "a=${id}&b=${x}" becomes "a=7&b=".
     */
    public static String bindParamWith$(String template, Bundle bundle, boolean urlEncode) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String result = template;
            if (bundle != null) {
                // The pattern is compiled on each call. The matcher scans the original template
                // rather than the updated result, so later placeholders are still found after
                // earlier replacements change the text.
                Matcher matcher = Pattern.compile(PATTERN_EXP).matcher(result);
                while (matcher.find()) {
                    String group = matcher.group();
                    // Strips the leading "${" and trailing "}" to get the key: "${id}" gives "id".
                    String substring = group.substring(2, group.length() - 1);
                    if (bundle.containsKey(substring)) {
                        Object value = bundle.get(substring);
                        String valueOf = value != null ? String.valueOf(value) : "";
                        try {
                            if (urlEncode) {
                                // String.replace swaps every occurrence of this placeholder at
                                // once, so a later match of the same placeholder changes nothing.
                                // URLEncoder turns spaces into "+" and reserved characters into
                                // %XX, so "a b&c" becomes "a+b%26c".
                                result = result.replace(group, URLEncoder.encode(valueOf, "UTF-8"));
                            } else {
                                result = result.replace(group, valueOf);
                            }
                        } catch (UnsupportedEncodingException e) {
                            // Every Java platform must support UTF-8, so this raw-value fallback
                            // is reached only if that charset lookup still fails.
                            result = result.replace(group, valueOf);
                            e.printStackTrace();
                        }
                    } else {
                        result = result.replace(group, "");
                    }
                }
            }
            return result;
        }
        return (String) ipChange.ipc$dispatch("bindParamWith$.(Ljava/lang/String;Landroid/os/Bundle;Z)Ljava/lang/String;", new Object[]{template, bundle, new Boolean(urlEncode)});
    }
}
