/*
 * Styles and shows a floating tip from a float-tips component: a background view and a text view
 * whose colours, bold, italic and strike-through come from the component's optional text style.
 * The background falls back to a color resource and the text to white whenever the style is
 * missing or a colour is not six hex digits. Each bind sets the colours, typeface and
 * strike-through again.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.FloatTipsComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.TextStyle;

public class FloatTipsViewHolder extends PurchaseViewHolder {
    private TextView tvContent;
    private View vBg;

    public FloatTipsViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        View view = View.inflate(context, R.layout.purchase_float_tips, null);
        tvContent = (TextView) view.findViewById(R.id.a74);
        vBg = view.findViewById(R.id.a73);
        return view;
    }

    @Override
    public void bindData() {
        FloatTipsComponent comp = (FloatTipsComponent) component;
        TextStyle style = comp.getTextStyle();
        String bgColor = style != null ? style.getBackgroundColor() : null;
        String color = style != null ? style.getColor() : null;

        int bg = context.getResources().getColor(R.color.c6);
        int text = Color.WHITE;

        if (!TextUtils.isEmpty(bgColor)) {
            // Every '#' is stripped and only exactly six hex digits are accepted, so "#FF8800" and
            // "FF8800" both parse, while "#80FF8800" or "#F80" falls back to the default.
            bgColor =  bgColor.replace("#", "");

            if (bgColor.matches("[0-9a-fA-F]{6}")) {
                bg = Color.parseColor("#" + bgColor);
            }
        }

        if (!TextUtils.isEmpty(color)) {
            color = color.replace("#", "");

            if (color.matches("[0-9a-fA-F]{6}")) {
                text = Color.parseColor("#" + color);
            }
        }

        vBg.setBackgroundColor(bg);
        tvContent.setTextColor(text);

        Typeface textStyle = tvContent.getTypeface();
        // Flags start from zero and the typeface is made anew from them, so a previous bind's bold
        // or italic does not carry over.
        int type = 0;
        if (style != null && style.isBold()) {
            type |= Typeface.BOLD;
        }
        if (style != null && style.isItalic()) {
            type |= Typeface.ITALIC;
        }
        // The typeface is derived from the current one with the computed style, and passing the
        // same flags to setTypeface lets the view apply bold or italic itself when the font family
        // lacks them.
        tvContent.setTypeface(Typeface.create(textStyle, type), type);

        // The strike bit is cleared first, so a strike-through left from an earlier bind goes away
        // when the new style lacks it or is null.
        type = tvContent.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG;
        if (style != null && style.isStrikeThrough()) {
            type |= Paint.STRIKE_THRU_TEXT_FLAG;
        }

        // Only the strike-through flag changes; other paint flags are kept.
        tvContent.setPaintFlags(type);
        tvContent.setText(comp.getContent());
    }
}
