/*
 * Holds the built-in expression codes with their names and turns message text into display forms.
 * getExpressionMap builds the item list once from the code/name table. convertExpression replaces
 * codes with names for plain summaries, and getExpressionStringWithCache overlays each code with a
 * drawable span, caching up to 100 results keyed by text. Every item gets the same default
 * drawable.
 */
package com.taobao.message.uikit.media.expression;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.LruCache;

import androidx.core.content.ContextCompat;

import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The built-in expressions: the code a message text carries (value), its readable name (meaning)
 * and the drawable shown for it. Texts are shown with the codes replaced by their pictures, and
 * summaries with the codes replaced by their names.
 */
public class ExpressionTable {

    public static class ExpressionItem {
        public final String value;
        public final String meaning;
        public final int localResInt;

        public ExpressionItem(String value, String meaning, int localResInt) {
            this.value = value;
            this.meaning = meaning;
            this.localResInt = localResInt;
        }
    }

    /**
     * Pairs of {code, name}; every code starts with "/:", which the '/' checks below rely on.
     */
    private static final String[][] EXPRESSIONS = {
            {"/:smile", "[微笑]"}, {"/:laugh", "[大笑]"}, {"/:shy", "[害羞]"}, {"/:cry", "[大哭]"},
            {"/:angry", "[发怒]"}, {"/:surprise", "[惊讶]"}, {"/:cool", "[酷]"}, {"/:sleep", "[睡觉]"},
            {"/:love", "[爱心]"}, {"/:like", "[赞]"}, {"/:ok", "[OK]"}, {"/:rose", "[玫瑰]"},
            {"/:thanks", "[谢谢]"}, {"/:bye", "[再见]"}, {"/:question", "[疑问]"}, {"/:sweat", "[流汗]"},
    };

    private static final int SPAN_SIZE_DP = 20;

    private static List<ExpressionItem> sExpressionMap;
    private static final LruCache<String, SpannableString> sCache = new LruCache<>(100);

    /**
     * Built once under the class lock and handed out read-only, so all callers share one list in
     * table order.
     */
    public static synchronized List<ExpressionItem> getExpressionMap() {
        if (sExpressionMap == null) {
            List<ExpressionItem> list = new ArrayList<>(EXPRESSIONS.length);
            for (String[] expression : EXPRESSIONS) {
                list.add(new ExpressionItem(expression[0], expression[1], R.drawable.alimp_expression_default));
            }
            sExpressionMap = Collections.unmodifiableList(list);
        }
        return sExpressionMap;
    }

    /**
     * The text with each expression code replaced by its name, as summaries show it.
     */
    public static String convertExpression(String text) {
        // Text without '/' can hold no code and is returned unchanged, and null is returned as
        // null.
        if (text == null || text.indexOf('/') < 0) {
            return text;
        }
        String result = text;
        for (ExpressionItem item : getExpressionMap()) {
            // Codes are replaced in table order, e.g. "hi/:ok" becomes "hi[OK]".
            result = result.replace(item.value, item.meaning);
        }
        return result;
    }

    /**
     * The text with each expression code shown as its picture; results are cached by text.
     */
    public static SpannableString getExpressionStringWithCache(Context context, String text) {
        if (text == null) {
            // Null gives a new empty spannable, which is not cached.
            return new SpannableString("");
        }
        // The key is the text alone, so later calls get the result built with the first caller's
        // context.
        SpannableString cached = sCache.get(text);
        if (cached != null) {
            return cached;
        }
        SpannableString spannable = new SpannableString(text);
        if (text.indexOf('/') >= 0) {
            int size = (int) (context.getResources().getDisplayMetrics().density * SPAN_SIZE_DP);
            for (ExpressionItem item : getExpressionMap()) {
                int from = text.indexOf(item.value);
                // Every non-overlapping occurrence gets its own span; the search resumes after
                // each match, so "/:ok/:ok" gets spans at 0–4 and 4–8.
                while (from >= 0) {
                    // A fresh drawable for each span, each sized 20 dp square.
                    Drawable drawable = ContextCompat.getDrawable(context, item.localResInt);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, size, size);
                        spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), from, from + item.value.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    from = text.indexOf(item.value, from + item.value.length());
                }
            }
        }
        sCache.put(text, spannable);
        return spannable;
    }
}
