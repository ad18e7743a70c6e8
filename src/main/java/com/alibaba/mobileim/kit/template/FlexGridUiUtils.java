/*
 * Styles a TextView as a pill-shaped button from a style code and an idle flag. Idle buttons get
 * an orange gradient ("bb", "bt"), a light grey fill ("bg") or no background ("bn"). Other buttons
 * get a white fill with a one-pixel coloured border, or no background for "bn". Each style also
 * sets a matching text colour. Codes are compared ignoring case, and any other code leaves the
 * view unchanged.
 */
package com.alibaba.mobileim.kit.template;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.alibaba.mobileim.utility.IMUtil;

public class FlexGridUiUtils {

    /**
     * 设置按钮的样式
     */
    public static void setButtonStyle(Context context, TextView btn, String vProp, boolean isIdle){
        // vProp must not be null, since each branch calls equalsIgnoreCase on it.
        if (isIdle){
            if (vProp.equalsIgnoreCase("bb")){
                // The same 25 dp corner radius is used in every drawn style, converted to pixels
                // for the device density.
                final int cornerRadius = IMUtil.dip2px(context, 25);
                final int bgStartColor = Color.parseColor("#FF7700");
                final int bgEndColor = Color.parseColor("#FFBA00");
                final int borderWidth = 0;
                final int borderColor = 0;

                // The colours are listed end first, so with LEFT_RIGHT the left edge is #FFBA00
                // and the right edge #FF7700.
                GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[] { bgEndColor, bgStartColor});
                background.setCornerRadius(cornerRadius);
                // Width 0 and colour 0, which is fully transparent, so no border is drawn.
                background.setStroke(borderWidth, borderColor);
                // Each style puts in a newly built drawable, so nothing carries over from an
                // earlier call on the same view.
                btn.setBackgroundDrawable(background);
                btn.setTextColor(Color.WHITE);
            } else if (vProp.equalsIgnoreCase("bg")){
                final int cornerRadius = IMUtil.dip2px(context, 25);
                final int bgColor = Color.parseColor("#F4F4F4");
                final int borderWidth = 0;
                final int borderColor = 0;

                GradientDrawable background = new GradientDrawable();
                background.setColor(bgColor);
                background.setCornerRadius(cornerRadius);
                background.setStroke(borderWidth, borderColor);
                btn.setBackgroundDrawable(background);
                btn.setTextColor(Color.parseColor("#666666"));
            } else if (vProp.equalsIgnoreCase("bn")){
                // Clears any background an earlier call set; only the text colour is applied.
                btn.setBackgroundDrawable(null);
                btn.setTextColor(Color.parseColor("#666666"));
            } else if (vProp.equalsIgnoreCase("bt")){
                final int cornerRadius = IMUtil.dip2px(context, 25);
                final int bgStartColor = Color.parseColor("#FF7700");
                final int bgEndColor = Color.parseColor("#FFBA00");
                final int borderWidth = 0;
                final int borderColor = 0;

                GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[] { bgEndColor, bgStartColor});
                background.setCornerRadius(cornerRadius);
                background.setStroke(borderWidth, borderColor);
                btn.setBackgroundDrawable(background);
                btn.setTextColor(Color.WHITE);
            }
        } else {
            if (vProp.equalsIgnoreCase("bb")){
                final int cornerRadius = IMUtil.dip2px(context, 25);
                final int borderColor = Color.parseColor("#3089DC");
                final int fillColor = Color.parseColor("#FFFFFF");
                // The stroke is 1 raw pixel, not converted from dp, so the border is one pixel
                // thick on every density.
                final int borderWidth = 1;

                GradientDrawable background = new GradientDrawable();
                background.setColor(fillColor);
                background.setCornerRadius(cornerRadius);
                background.setStroke(borderWidth, borderColor);
                btn.setBackgroundDrawable(background);
                btn.setTextColor(Color.parseColor("#3089DC"));
            } else if (vProp.equalsIgnoreCase("bg")){
                final int cornerRadius = IMUtil.dip2px(context, 25);
                final int borderColor = Color.parseColor("#C4C6CF");
                final int fillColor = Color.parseColor("#FFFFFF");
                final int borderWidth = 1;

                GradientDrawable background = new GradientDrawable();
                background.setColor(fillColor);
                background.setCornerRadius(cornerRadius);
                background.setStroke(borderWidth, borderColor);
                btn.setBackgroundDrawable(background);
                btn.setTextColor(Color.parseColor("#5F646E"));
            } else if (vProp.equalsIgnoreCase("bn")){
                btn.setBackgroundDrawable(null);
                btn.setTextColor(Color.parseColor("#5F646E"));
            } else if (vProp.equalsIgnoreCase("bt")){
                final int cornerRadius = IMUtil.dip2px(context, 25);
                final int borderColor = Color.parseColor("#3089DC");
                final int fillColor = Color.parseColor("#FFFFFF");
                final int borderWidth = 1;

                GradientDrawable background = new GradientDrawable();
                background.setColor(fillColor);
                background.setCornerRadius(cornerRadius);
                background.setStroke(borderWidth, borderColor);
                btn.setBackgroundDrawable(background);
                btn.setTextColor(Color.parseColor("#3089DC"));
            }
        }
    }
}
