/*
 * Builds a SpannableString whose whole text shows one drawable icon, for inserting an expression
 * into an input, and keeps up to 100 of them in a cache keyed by icon and text.
 */
package com.taobao.message.uikit.media.expression;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.LruCache;

import androidx.core.content.ContextCompat;

/**
 * The text of one expression, shown as its icon, to insert into an input.
 */
public class ExpressionSpanBuilder {

    private static final int SPAN_SIZE_DP = 20;

    private static final LruCache<String, SpannableString> sCache = new LruCache<>(100);

    public static SpannableString getSpanWithCache(Context context, int iconRes, String value) {
        // Key example: icon id 42 with "/:ok" gives "42#/:ok"; the same pair always returns the
        // same cached instance.
        String key = iconRes + "#" + value;
        SpannableString cached = sCache.get(key);
        if (cached != null) {
            return cached;
        }
        SpannableString spannable = new SpannableString(value);
        Drawable drawable = ContextCompat.getDrawable(context, iconRes);
        // A missing drawable or an empty value leaves plain text, which is cached too; icons are
        // 20 dp square, e.g. 60 px at density 3.
        if (drawable != null && value.length() > 0) {
            int size = (int) (context.getResources().getDisplayMetrics().density * SPAN_SIZE_DP);
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        sCache.put(key, spannable);
        return spannable;
    }
}
