/*
 * Styles TextView text with spans, coloring keywords and splitting prices and titles into parts
 * drawn at different dip sizes. The size settings are static and shared across the process.
 * setPriceTextParam and setTitleTextParam must run before setPriceText and setTitleText take
 * effect, and until then both set plain text.
 */
package com.taobao.cart.protocol.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 *   输入四个参数，
 *   @param isUseDiffSize :true ，使用不同大小的文字，false 使用相同颜色文字，也就是直接場面的效果,
 *   @param moneySymbolSize: ¥ 符号的大小
 *   @param integerSize: 整数部分的字体大小
 *   @param decimalSize: 小数部分的字体大小
 *
 */

public class DiffSizeTextUtils {

    /**
     * Price defaults: split sizing is off and every part is 12 dip.
     */
    private static boolean sPriceUseDiffSize = false;
    private static int sPriceMoneysymbolSize = 12;
    private static int sPriceIntegerSize = 12;
    private static int sPriceDecimalSize = 12;


    /**
     * 使用不同大小的字体的，并且高亮，所有字体大小都不一样
     * @param isUseDiffSize  true 使用不同的字体显示方式
     * @param moneySymbolSize
     * @param integerSize
     * @param decimalSize
     */
    public static void setPriceTextParam(boolean isUseDiffSize, int moneySymbolSize, int integerSize, int decimalSize) {
        sPriceUseDiffSize = isUseDiffSize;
        sPriceMoneysymbolSize = moneySymbolSize;
        sPriceIntegerSize = integerSize;
        sPriceDecimalSize = decimalSize;
    }


    /**
     * 使用不同大小的字体的，并且高亮，所有字体大小都不一样
     * @param isUseDiffSize  true 使用不同的字体显示方式
     * @param textSize
     * @param countSize
     */
    public static void setTitleTextParam(boolean isUseDiffSize, int textSize, int countSize) {
        sTitleUseDiffSize = isUseDiffSize;
        sTitleTextSize = textSize;
        sTitleCountSize = countSize;
    }

    /**
     *  textView 使用同样的颜色显示，但是正常显示
     * @param textView
     * @param keyWords
     * @param color
     */
    public static void setKeyWordsColor(TextView textView, String keyWords, int color) {
        // Uses the view's current text as a plain string, so any existing spans are dropped. Only
        // the first match is colored, and if nothing matches the view is left untouched.
        String text = textView.getText().toString();
        int index = text.indexOf(keyWords);
        if (index != -1) {
            ForegroundColorSpan foreColorSpan = new ForegroundColorSpan(color);// 完全新建一个颜色,这样比较好的
            SpannableStringBuilder spannableStr = new SpannableStringBuilder(text);
            spannableStr.setSpan(foreColorSpan, index, index + keyWords.length(),
                                          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableStr);
        }
    }

    /**
     * Returns the start of each non-overlapping match, or null rather than an empty list when
     * there is none or subStr is empty. For example, "aaaa" searched for "aa" gives [0, 2], while
     * "aaa" gives only [0].
     */
    private static List<Integer> getStringIndex(String string, String subStr) {
        List<Integer> indexList = null;
        int index = string.indexOf(subStr);
        if (index == -1 || TextUtils.isEmpty(subStr)) {
            return indexList; // 直接返回空
        }
        indexList = new ArrayList<Integer>();
        while (index != -1) {
            indexList.add(index);
            index = string.indexOf(subStr, index + subStr.length()); // 从这个索引往后开始第一个索引
        }
        return indexList;
    }

    /**
     * Spans the given text, not the view's, and sets it even when the list is null or empty. Every
     * occurrence of every word gets its own span.
     */
    public static void setKeyWordsColor(TextView textView, String text, List<String> wordsList, int color) {
        SpannableStringBuilder spannableStr = new SpannableStringBuilder(text);
        if (wordsList == null || wordsList.isEmpty()) {
            textView.setText(spannableStr, TextView.BufferType.SPANNABLE);
            return;
        }
        for (String word : wordsList) {
            List<Integer> tmpList = getStringIndex(text, word);
            if (tmpList == null || tmpList.isEmpty()) {
                continue;
            } else {
                for (Integer integer : tmpList) {
                    // A fresh span object is needed for each range, because setting an already
                    // attached span again moves it instead of adding a second range.
                    ForegroundColorSpan foreColorSpan = new ForegroundColorSpan(color);// 完全新建一个颜色,这样比较好的
                    spannableStr.setSpan(foreColorSpan, integer, integer + word.length(),
                                                  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        textView.setText(spannableStr, TextView.BufferType.SPANNABLE);
    }

    /**
     * Does nothing for a null view. With split sizing off it sets the text as is; with it on, an
     * empty text leaves the view's old text in place.
     */
    public static void setPriceText(TextView priceView, String priceText) {

        if (priceView == null) {
            return;
        }

        if (!sPriceUseDiffSize) {
            priceView.setText(priceText);
        } else {
            if (!TextUtils.isEmpty(priceText)) {
                int indexofDot = priceText.indexOf('.');
                SpannableString msp = new SpannableString(priceText);
                // The first character is sized as the currency symbol. Example: "¥12.50" has its
                // dot at 3, so 0-1 gets the symbol size, 1-3 the integer size and 3-6, dot
                // included, the decimal size; "¥12" has no dot and gets 1-3 at the integer size.
                msp.setSpan(new AbsoluteSizeSpan(sPriceMoneysymbolSize, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int integerLen = priceText.length();
                if (indexofDot < 0) {
                    msp.setSpan(new AbsoluteSizeSpan(sPriceIntegerSize, true), 1, integerLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    msp.setSpan(new AbsoluteSizeSpan(sPriceIntegerSize, true), 1, indexofDot, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new AbsoluteSizeSpan(sPriceDecimalSize, true), indexofDot, integerLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                priceView.setText(msp);
            }
        }

    }

    private static boolean sTitleUseDiffSize = false;
    private static int sTitleTextSize = 18;
    private static int sTitleCountSize = 14;

    public static void setTitleText(TextView titleView, String titleStr, char countSplit) {
        if (titleView == null) {
            return;
        }

        if (!sTitleUseDiffSize) {
            titleView.setText(titleStr);
        } else {
            if (!TextUtils.isEmpty(titleStr)) {
                // Splits at the first countSplit only. For "Cart(3)" with '(' the split is at 4,
                // so 0-4 uses the text size and 4-7, split character included, uses the count
                // size. With no split character the whole title uses the text size.
                int indexofSplit = titleStr.indexOf(countSplit);
                SpannableString msp = new SpannableString(titleStr);
                int integerLen = titleStr.length();
                if (indexofSplit < 0) {
                    msp.setSpan(new AbsoluteSizeSpan(sTitleTextSize, true), 0, integerLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    msp.setSpan(new AbsoluteSizeSpan(sTitleTextSize, true), 0, indexofSplit, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new AbsoluteSizeSpan(sTitleCountSize, true), indexofSplit, integerLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                titleView.setText(msp);
            }
        }

    }
}
