/*
 * Renders TextViews and, by inheritance, Buttons and EditTexts. The map is walked once, each key
 * is turned into a code, and the key's value string goes to renderText. Each entry has its own try
 * block, so a bad value is logged and the others still apply. After that the same map goes to
 * ViewRender. renderText is protected, so a subclass can override it to add or change how
 * attributes are handled.
 */
package com.tmall.stylekit.render;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.tmall.stylekit.config.ViewAttributeType;
import com.tmall.stylekit.listener.IRenderObjectListener;
import com.tmall.stylekit.util.HackResourceUtils;
import com.tmall.stylekit.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * TextView渲染器: text attributes, then the view attributes of ViewRender.
 */
public class TextViewRender extends ViewRender {

    @Override
    protected void renderView(View currentView, HashMap<String, Object> keyValues, IRenderObjectListener listener) {
        if (currentView instanceof TextView && keyValues != null) {
            TextView textView = (TextView) currentView;
            for (Map.Entry<String, Object> entry : keyValues.entrySet()) {
                String key = String.valueOf(entry.getKey());
                // A null key becomes "null" and maps to 0; an entry with a null value is skipped.
                if (TextUtils.isEmpty(key) || entry.getValue() == null) {
                    continue;
                }
                String value = entry.getValue().toString();
                try {
                    // Unknown keys arrive as code 0 and fall to the default case.
                    renderText(textView, ViewAttributeType.getViewTypeByKey(key), value);
                } catch (Throwable e) {
                    LogUtils.printStackTrace(e);
                }
            }
        }
        super.renderView(currentView, keyValues, listener);
    }

    /**
     * Applies one text attribute; other attribute types are left alone.
     */
    protected void renderText(TextView textView, int type, String value) {
        switch (type) {
            case ViewAttributeType.TEXT_COLOR:
                int textColor = HackResourceUtils.getColor(value);
                // NO_COLOR means the value did not resolve, and then the current text color is
                // kept.
                if (textColor != HackResourceUtils.NO_COLOR) {
                    textView.setTextColor(textColor);
                }
                break;
            case ViewAttributeType.FONT_SIZE:
                // The resolved dimension is applied as pixels, so setTextSize does not scale it a
                // second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, HackResourceUtils.getDimension(value));
                break;
            case ViewAttributeType.TEXT:
                textView.setText(HackResourceUtils.getString(value));
                break;
            case ViewAttributeType.MAX_LINES:
                // "2" allows two lines; a non-number throws, and renderView's loop logs it.
                textView.setMaxLines(Integer.parseInt(value));
                break;
            case ViewAttributeType.FONT_WEIGHT:
                // "bold" (or 1) makes the text bold, anything else normal.
                if ("bold".equalsIgnoreCase(value) || "1".equals(value)) {
                    // Keeps the current typeface family and adds bold. "Bold" and "1" match, but
                    // "700" gets the normal branch.
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                } else {
                    textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL));
                }
                break;
            case ViewAttributeType.TEXT_GRAVITY:
                // The value must be an int code, passed through getRealGravity before it is set.
                textView.setGravity(getRealGravity(Integer.parseInt(value)));
                break;
            case ViewAttributeType.HINT:
                textView.setHint(HackResourceUtils.getString(value));
                break;
            case ViewAttributeType.HINT_COLOR:
                int hintColor = HackResourceUtils.getColor(value);
                // Like the text color, an unresolved hint color leaves the current one.
                if (hintColor != HackResourceUtils.NO_COLOR) {
                    textView.setHintTextColor(hintColor);
                }
                break;
            default:
                break;
        }
    }
}
