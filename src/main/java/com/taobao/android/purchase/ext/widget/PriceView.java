/*
 * A TextView that restyles price strings. If the character before the first digit is not a space,
 * it inserts one. The text before that digit, and any part from the first period on, is drawn at
 * three quarters of the text size; the integer part is drawn at full size. Empty text clears the
 * view, and if building the spans throws, plain text is shown instead.
 */
package com.taobao.android.purchase.ext.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class PriceView extends TextView {

    public PriceView(Context context) {
        super(context);
    }

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (TextUtils.isEmpty(text)) {
            super.setText(null, type);
            return ;
        }
        String txt = text.toString();

        int numberStartIndex = getNumberStartIndex(txt);
        // An index of 0 means either a leading digit or no digit at all; in both cases no space is
        // inserted.
        if (numberStartIndex > 0 ) {
            //避免价格紧贴符号,增加一个空格
            char ch = txt.charAt(numberStartIndex-1);
            if ( ch!=' ') {
                StringBuilder builder = new StringBuilder(txt);
                builder.insert(numberStartIndex, ' ');
                txt  = builder.toString();
                numberStartIndex++;
            }
        }



        try {
            float textSize = getTextSize();

            int tagIndex = txt.indexOf(".");


            Spannable spannable = new SpannableString(txt);

            //货币符号使用3/4
            int flagFontSize = (int)(textSize*3/4);
            spannable.setSpan(new AbsoluteSizeSpan(flagFontSize), 0, numberStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A missing period, or one at index 0, counts as having no decimal part.
            if (tagIndex > 0) {
                //整数部分原始大小
                spannable.setSpan(new AbsoluteSizeSpan((int)textSize), numberStartIndex, tagIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //小数部分使用3/4
                spannable.setSpan(new AbsoluteSizeSpan(flagFontSize), tagIndex, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                //整数部分原始大小
                spannable.setSpan(new AbsoluteSizeSpan((int)textSize), numberStartIndex, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            super.setText(spannable, type);
        } catch (Throwable e) {
            super.setText(txt, type);
        }
    }


    /**
     * Returns the index of the first digit, or 0 when there is none.
     */
    private int getNumberStartIndex(String txt) {
        if (TextUtils.isEmpty(txt)) {
            return 0;
        }

        char[] chs = txt.toCharArray();

        for (int i =0 ; i < chs.length; i++) {
            if (Character.isDigit(chs[i])) {
                return i ;
            }
        }

        return 0;
    }
}
