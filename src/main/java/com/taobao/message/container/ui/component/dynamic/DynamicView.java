/*
 * Picks the view class from attr.viewType and fills in its content. The style is then applied in
 * stages: text styling only for text and icon views, then background, corner radius and minimum
 * size for any view, and visibility last. A null vo or attr returns null, so a caller must check
 * first, as DynamicComponent does.
 */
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
import com.taobao.message.container.ui.util.CompatWXViewUtil;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * Builds the view a DynamicViewVO describes: an image for viewType "image" (viewValue is its url),
 * an icon-font glyph for "iconfont" (viewValue names the string uik_icon_<name>), else a text;
 * styled by its style (sizes in units of a 750-wide screen, font, colors, corners, a solid or
 * gradient background); hidden when attr.show is false.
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
            boolean icon = "iconfont".equals(vo.attr.viewType);
            TextView text = icon ? new TIconFontTextView(context) : new TextView(context);
            if (icon) {
                // The glyph is looked up by resource name at run time. An unknown name gives id 0,
                // and the view then shows empty text instead of failing.
                int glyph = context.getResources().getIdentifier("uik_icon_" + vo.attr.viewValue, "string", context.getPackageName());
                text.setText(glyph != 0 ? context.getString(glyph) : "");
            } else {
                text.setText(vo.attr.viewValue);
            }
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.DKGRAY);
            if (style != null) {
                if (style.fontSize > 0) {
                    // fontSize is in design units. The scaled value is set as raw px, so it is not
                    // scaled again as sp.
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, CompatWXViewUtil.getRealPxByWidth(style.fontSize));
                }
                if (!TextUtils.isEmpty(style.fontColor)) {
                    text.setTextColor(parseColor(style.fontColor, Color.DKGRAY));
                }
                // Only a positive line count limits the text and adds a trailing ellipsis; 0
                // leaves it unlimited.
                if (style.numberOfLines > 0) {
                    text.setMaxLines(style.numberOfLines);
                    text.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
            view = text;
        }
        // A gradient wins over bgColor when both are given. A non-null colorArr takes the gradient
        // branch even when it is empty.
        boolean gradient = style != null && style.bgGradientColor != null && style.bgGradientColor.colorArr != null;
        if (gradient || style != null && !TextUtils.isEmpty(style.bgColor)) {
            GradientDrawable background = new GradientDrawable();
            if (gradient) {
                int[] colors = new int[style.bgGradientColor.colorArr.size()];
                for (int i = 0; i < colors.length; i++) {
                    // An unreadable color becomes a transparent stop instead of dropping the whole
                    // background.
                    colors[i] = parseColor(style.bgGradientColor.colorArr.get(i), Color.TRANSPARENT);
                }
                background.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                background.setColors(colors);
            } else {
                background.setColor(parseColor(style.bgColor, Color.TRANSPARENT));
            }
            // The larger of the two radius fields is used before scaling: bgCornerRadius 8 and
            // cornerRadius 20 give 20 design units.
            background.setCornerRadius(CompatWXViewUtil.getRealPxByWidth(Math.max(style.bgCornerRadius, style.cornerRadius)));
            view.setBackground(background);
        }
        if (style != null) {
            // These are minimum sizes, not fixed ones, so content larger than the style still
            // fits; a style size of 0 sets no minimum.
            view.setMinimumWidth((int) CompatWXViewUtil.getRealPxByWidth(style.width));
            view.setMinimumHeight((int) CompatWXViewUtil.getRealPxByWidth(style.height));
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
