/*
 * Builds a TextBox view from TextData. The data and the new view are first registered with the
 * ZebraLayout base, then the inherited layout-param, background and padding steps run, followed by
 * the text, color, size, line limit, stroke, alignment and weight. Unset fields arrive as null
 * strings, a font size of -1 or non-positive numbers, and each one either falls back to a default
 * or leaves the TextBox setting as it is.
 */
package com.alibaba.ariver.zebra.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.alibaba.ariver.zebra.data.TextData;
import com.alibaba.ariver.zebra.graphics.ZebraColor;
import com.alibaba.ariver.zebra.utils.ZebraUtils;
import com.alibaba.ariver.zebra.widget.TextBox;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class TextLayout extends ZebraLayout<TextData> {
    public static transient volatile IpChange $ipChange;


    private static final int DEFAULT_TEXT_COLOR = Color.BLACK;
    private static final int DEFAULT_TEXT_SIZE = 12;

    @Override
    public View render(Context context, TextData textData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (View) ipChange.ipc$dispatch("render.(Landroid/content/Context;Lcom/alibaba/ariver/zebra/data/TextData;)Landroid/view/View;", new Object[] { this, context, textData });
        }

        // Data and view are stored on the base before the onRender steps below run.
        setDataContext(textData);
        TextBox textBox = new TextBox(context);
        setRenderContext(textBox);

        onRenderLayoutParams(context);
        onRenderBackground(context);
        onRenderPadding(context);

        String text = textData.getText();
        if (text != null) {
            textBox.setText(text);
        }

        String color = textData.getColor();
        if (color != null) {
            // A non-null text color is parsed with no fallback argument, while a null color uses
            // black.
            int colorInt = ZebraColor.parseColor(color);
            textBox.setTextColor(colorInt);
        }
        else {
            textBox.setTextColor(DEFAULT_TEXT_COLOR);
        }

        float fontSize = textData.getFontSize();
        // -1 marks an unset size, and the default of 12 is treated as dp like any given size; for
        // example, on a screen where 1 dp is 2 px it becomes 24 px.
        if (fontSize == -1) {
            fontSize = DEFAULT_TEXT_SIZE;
        }
        // COMPLEX_UNIT_PX stops TextBox from scaling the already-converted pixel value again.
        textBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZebraUtils.dp2px(context, fontSize));

        int lines = textData.getNumberOfLines();
        // Zero or negative leaves the line count unlimited and the text without an ellipsis.
        if (lines > 0) {
            textBox.setMaxLines(lines);
            textBox.setEllipsize(TextUtils.TruncateAt.END);
        }

        float strokeWidth = textData.getStrokeWidth();
        // Only positive widths are applied, converted from dp to px like the font size.
        if (strokeWidth > 0) {
            textBox.setStrokeWidth(ZebraUtils.dp2px(context, strokeWidth));
        }

        String strokeColor = textData.getStrokeColor();
        if (strokeColor != null) {
            // Unlike the text color, the stroke color is parsed with Color.WHITE as its second
            // argument.
            int strokeColorInt = ZebraColor.parseColor(strokeColor, Color.WHITE);
            textBox.setStrokeColor(strokeColorInt);
        }

        String gravity = textData.getTextAlign();
        if (gravity != null) {
            // Matching is exact and case-sensitive, and center sets only horizontal gravity; any
            // other value leaves the TextBox default.
            if ("center".equals(gravity)) {
                textBox.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            else if ("right".equals(gravity)) {
                textBox.setGravity(Gravity.RIGHT);
            }
            else if ("left".equals(gravity)) {
                textBox.setGravity(Gravity.LEFT);
            }
        }

        String fontWeight = textData.getFontWeight();
        if (fontWeight != null) {
            // Only exactly bold or normal changes the typeface; any other weight is ignored.
            if ("bold".equals(fontWeight)) {
                textBox.setTypeface(Typeface.DEFAULT_BOLD);
            }
            else if ("normal".equals(fontWeight)) {
                textBox.setTypeface(Typeface.DEFAULT);
            }
        }

        return textBox;
    }

    /**
     * Throws InstantReloadException for any method name, and the catch passes it on unchanged
     * through rethrow$.
     */
    public static Object ipc$super(TextLayout layout, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/ariver/zebra/layout/TextLayout"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
