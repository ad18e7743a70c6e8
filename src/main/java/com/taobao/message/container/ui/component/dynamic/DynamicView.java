package com.taobao.message.container.ui.component.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.taobao.message.container.common.model.Style;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * Builds the view a DynamicViewVO describes: an image for viewType "image" (viewValue is its url),
 * else a text; styled by its style (size, font, colors, corners); hidden when attr.show is false.
 */
public class DynamicView {

    public static View convertToView(DynamicViewVO vo, Context context) {
        if (vo == null || vo.attr == null) {
            return null;
        }
        View view;
        Style style = vo.style;
        if ("image".equals(vo.attr.viewType)) {
            TUrlImageView image = new TUrlImageView(context);
            image.setImageUrl(vo.attr.viewValue);
            view = image;
        } else {
            TextView text = new TextView(context);
            text.setText(vo.attr.viewValue);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.DKGRAY);
            if (style != null) {
                if (style.fontSize > 0) {
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.fontSize);
                }
                if (!TextUtils.isEmpty(style.fontColor)) {
                    text.setTextColor(parseColor(style.fontColor, Color.DKGRAY));
                }
                if (style.numberOfLines > 0) {
                    text.setMaxLines(style.numberOfLines);
                    text.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
            view = text;
        }
        if (style != null && !TextUtils.isEmpty(style.bgColor)) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(parseColor(style.bgColor, Color.TRANSPARENT));
            background.setCornerRadius(Math.max(style.bgCornerRadius, style.cornerRadius));
            view.setBackground(background);
        }
        view.setVisibility(vo.attr.show ? View.VISIBLE : View.GONE);
        return view;
    }

    private static int parseColor(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
