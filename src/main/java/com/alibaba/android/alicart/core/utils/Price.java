/*
 * Turns price strings into styled SpannableStrings and sets them on TextViews. Each public render
 * method lazily builds one cached Format from style attributes through readPriceAttributes, then
 * sets the price text and currency symbol on it. It then calls renderPrice, which runs
 * Format.checkValid to normalize the text and compute the currency, integer and decimal ranges
 * before applying color, size, strike-through and bold spans. When renderPrice returns null, the
 * raw price string is shown instead. The five static Formats are shared state: each call mutates
 * the same object, so values set by one call stay in place for the next.
 */
package com.alibaba.android.alicart.core.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Keeps one Format per price kind (real, original, promotion, group charge, bottom charge), so
 * style lookups run once per kind rather than once per render.
 */
public class Price {
    /**
     * Fallback size for the integer part, also used as the fallback for the currency part when its
     * style entry cannot be parsed.
     */
    public static final int PRICE_INTEGER_DEFAULT_SIZE = 12;
    public static final int PRICE_DECIMAL_DEFAULT_SIZE = 10;
    /**
     * Number of decimal digits kept when the style gives no usable "ems" value.
     */
    public static final int PRICE_DECIMAL_DEFAULT_LENGTH = 2;

    /**
     * Created on the first call of the matching render method and reused afterwards. Each later
     * call overwrites the text, symbol and ranges, while the style-derived sizes stay as first
     * read.
     */
    private static Format realPriceFormat;
    private static Format originalPriceFormat;
    private static Format promotionPriceFormat;
    private static Format groupChargePriceFormat;
    private static Format bottomChargePriceFormat;

    /**
     * 渲染实际价格
     *
     * @param textView 价格渲染的目标TextView
     * @param price    String类型的价格
     */
    public static void renderRealPrice(TextView textView, String price, String currencySymbol) {
        // A null view or empty price leaves the view unchanged, and in that case the cached format
        // is not created either.
        if (textView != null && !TextUtils.isEmpty(price)) {
            // On creation the "common_price" color, decimal length and padding are kept, and the
            // integer and decimal sizes are replaced by the dedicated part styles.
            if (realPriceFormat == null) {
                realPriceFormat = readPriceAttributes("common_price");
                realPriceFormat.integerFontSize(SafeParser.parseInt(
                        StyleRender.getViewStyleAttribute("common_price_integer_part", "fontSize"),
                        PRICE_INTEGER_DEFAULT_SIZE));
                realPriceFormat.decimalFontSize(SafeParser.parseInt(
                        StyleRender.getViewStyleAttribute("common_price_decimal_part", "fontSize"),
                        PRICE_DECIMAL_DEFAULT_SIZE));
            }
            // The text must be set on every call because checkValid rewrites priceText in place,
            // replacing it with the normalized, symbol-prefixed form.
            realPriceFormat.priceText(price);
            realPriceFormat.currencySymbol(currencySymbol);
            // Null means checkValid rejected the text, for example when it has no digit or is not
            // numeric, so the raw string is shown unstyled.
            SpannableString spannableString = renderPrice(realPriceFormat);
            if (spannableString != null) {
                textView.setText(spannableString);
            } else {
                textView.setText(price);
            }
        }
    }

    /**
     * 渲染原始价格，即划线价
     *
     * @param textView 价格渲染的目标TextView
     * @param price    String类型的价格
     */
    public static void renderOriginalPrice(TextView textView, String price, String currencySymbol) {
        if (textView != null && !TextUtils.isEmpty(price)) {
            if (originalPriceFormat == null) {
                originalPriceFormat = readPriceAttributes("common_price_original");
                // 设置小数部分与整数部分大小一致
                originalPriceFormat.decimalFontSize(originalPriceFormat.integerFontSize);
                // Set once at creation; the cached format carries the strike-through into every
                // later call.
                originalPriceFormat.strikeThrough(true);
            }
            originalPriceFormat.priceText(price);
            originalPriceFormat.currencySymbol(currencySymbol);
            SpannableString spannableString = renderPrice(originalPriceFormat);
            if (spannableString != null) {
                textView.setText(spannableString);
            } else {
                textView.setText(price);
            }
        }
    }

    /**
     * 渲染优惠后的价格
     *
     * @param textView 价格渲染的目标TextView
     * @param price    String类型的价格
     */
    public static void renderPromotionPrice(TextView textView, String price, String currencySymbol) {
        if (textView != null && !TextUtils.isEmpty(price)) {
            if (promotionPriceFormat == null) {
                promotionPriceFormat = readPriceAttributes("common_price");
                promotionPriceFormat.integerFontSize(SafeParser.parseInt(
                        StyleRender.getViewStyleAttribute("cart_promotion_price_integer_part", "fontSize"),
                        PRICE_INTEGER_DEFAULT_SIZE));
                promotionPriceFormat.decimalFontSize(SafeParser.parseInt(
                        StyleRender.getViewStyleAttribute("cart_promotion_price_decimal_part", "fontSize"),
                        PRICE_DECIMAL_DEFAULT_SIZE));
            }
            promotionPriceFormat.priceText(price);
            // Passing "" instead of null matters: the setter ignores null, which would keep the
            // previous call's symbol, while "" clears it so checkValid extracts a symbol from the
            // text itself.
            promotionPriceFormat.currencySymbol(currencySymbol == null ? "" : currencySymbol);
            SpannableString spannableString = renderPrice(promotionPriceFormat);
            if (spannableString != null) {
                textView.setText(spannableString);
            } else {
                textView.setText(price);
            }
        }
    }

    /**
     * 渲染组合购
     *
     * @param textView 价格渲染的目标TextView
     * @param price    String类型的价格
     */
    public static void renderGroupChargePrice(TextView textView, String price, String currencySymbol) {
        if (textView != null && !TextUtils.isEmpty(price)) {
            if (groupChargePriceFormat == null) {
                groupChargePriceFormat = readPriceAttributes("common_price");
                // 货币符号
                groupChargePriceFormat.currencyFontSize(SafeParser.parseInt(
                        StyleRender.getViewStyleAttribute("cart_groupCharge_price_currency_part", "fontSize"),
                        PRICE_INTEGER_DEFAULT_SIZE));
                // 整数部分
                groupChargePriceFormat.integerFontSize(SafeParser.parseInt(
                        StyleRender.getViewStyleAttribute("cart_groupCharge_price_integer_part", "fontSize"),
                        PRICE_INTEGER_DEFAULT_SIZE));
                // 小数部分
                groupChargePriceFormat.decimalFontSize(SafeParser.parseInt(
                        StyleRender.getViewStyleAttribute("cart_groupCharge_price_decimal_part", "fontSize"),
                        PRICE_DECIMAL_DEFAULT_SIZE));
            }
            groupChargePriceFormat.priceText(price);
            groupChargePriceFormat.currencySymbol(currencySymbol);
            SpannableString spannableString = renderPrice(groupChargePriceFormat);
            if (spannableString != null) {
                textView.setText(spannableString);
            } else {
                textView.setText(price);
            }
        }
    }

    /**
     * Length supplies the digit count of the integer part, and jsonObject may carry a
     * "totalTitle". Both are read only when the two-column style is requested.
     */
    public static void renderBottomChargePrice(TextView textView,
                                               String price,
                                               String currencySymbol,
                                               Length length,
                                               boolean needTwoColumnPriceStyle,
                                               JSONObject jsonObject) {
        if (textView != null && !TextUtils.isEmpty(price)) {
            Context context = textView.getContext();
            // Only the object is cached. Sizes and unit are written on every call because the two
            // branches store different sizes and units into the same shared Format.
            if (bottomChargePriceFormat == null) {
                bottomChargePriceFormat = readPriceAttributes("common_price");
            }
            // Uses style-defined sizes in dp when the two-column style is off or no Length was
            // given, so length is never dereferenced when null.
            if (!needTwoColumnPriceStyle || length == null) {
                // 货币符号
                bottomChargePriceFormat.currencyFontSize(SafeParser.parseInt(
                        StyleRender.getViewStyleAttribute("cart_bottomCharge_price_currency_part", "fontSize"),
                        PRICE_INTEGER_DEFAULT_SIZE));
                // 整数部分
                bottomChargePriceFormat.integerFontSize(SafeParser.parseInt(
                        StyleRender.getViewStyleAttribute("cart_bottomCharge_price_integer_part", "fontSize"),
                        PRICE_INTEGER_DEFAULT_SIZE));
                // 小数部分
                bottomChargePriceFormat.decimalFontSize(SafeParser.parseInt(
                        StyleRender.getViewStyleAttribute("cart_bottomCharge_price_decimal_part", "fontSize"),
                        PRICE_DECIMAL_DEFAULT_SIZE));
                // 字号单位为dp
                bottomChargePriceFormat.setFontSizeUnit(1);
            } else {
                // 货币符号
                bottomChargePriceFormat.currencyFontSize(DXScreenTool.ap2px(context, 13.0F));
                // 小数部分
                bottomChargePriceFormat.decimalFontSize(DXScreenTool.ap2px(context, 14.0F));
                String titleText = jsonObject != null
                        ? jsonObject.getString("totalTitle") : "";
                // Shrinks the integer part for a long title with a long number. For example, a
                // 4-character title and a price "12345678901.5" give integerLength 11, so the size
                // is 19 instead of 22.
                boolean isLongText = titleText != null && titleText.length() > 3
                        && length.integerLength >= 11;
                // 整数部分
                bottomChargePriceFormat.integerFontSize(
                        DXScreenTool.ap2px(context, isLongText ? 19.0F : 22.0F));
                // 字号已换算为px
                bottomChargePriceFormat.setFontSizeUnit(0);
            }
            bottomChargePriceFormat.priceText(price);
            bottomChargePriceFormat.currencySymbol(currencySymbol);
            SpannableString spannableString = renderPrice(bottomChargePriceFormat);
            if (spannableString != null) {
                textView.setText(spannableString);
            } else {
                textView.setText(price);
            }
        }
    }

    /**
     * Maps style keys onto a fresh Format: "textColor" to the color, "ems" to the decimal length,
     * "visible" to padding, and "fontSize" to the integer size. Missing keys keep the Format
     * defaults.
     */
    private static Format readPriceAttributes(String key) {
        Format format = Format.init();
        HashMap<String, Object> priceStyle = StyleRender.getStyleAttributes(key);
        if (priceStyle != null) {
            Object priceColor = priceStyle.get("textColor");
            Object decimalLengthMax = priceStyle.get("ems");
            Object paddingDecimal = priceStyle.get("visible");
            Object integerFontSize = priceStyle.get("fontSize");

            if (priceColor != null) {
                format.priceColor(String.valueOf(priceColor));
            }
            if (decimalLengthMax != null) {
                // Parsed with the default length as fallback; non-positive results are ignored by
                // the setter.
                format.decimalLength(SafeParser.parseInt(
                        String.valueOf(decimalLengthMax),
                        PRICE_DECIMAL_DEFAULT_LENGTH));
            }
            if (paddingDecimal != null) {
                // Only the exact string "1" turns on zero padding of decimals; any other present
                // value turns it off.
                if ("1".equals(String.valueOf(paddingDecimal))) {
                    format.paddingDecimal(true);
                } else {
                    format.paddingDecimal(false);
                }
            }
            if (integerFontSize != null) {
                format.integerFontSize(SafeParser.parseInt(
                        String.valueOf(integerFontSize),
                        PRICE_INTEGER_DEFAULT_SIZE));
            }
        }
        return format;
    }

    /**
     * 渲染价格
     *
     * @param format 价格样式格式化设置
     * @return 可插入TextView的SpannableString对象
     */
    public static SpannableString renderPrice(Format format) {
        // checkValid must run before any range is read, because it fills currencyPartRange,
        // integerPartRange and decimalPartRange and rewrites priceText.
        if (format == null || !format.checkValid()) {
            return null;
        }

        // 创建SpannableString对象
        SpannableString spannableString = new SpannableString(format.priceText);

        Range totalPriceRange = new Range(0, format.priceText.length());
        // 渲染文字内容颜色
        renderTextColor(spannableString, totalPriceRange, format.priceColor);

        // 渲染货币符号文字大小，如有货币符号才设置
        if (format.currencyPartRange != null) {
            // fontSizeUnit 1 means dp; any other value means px.
            renderTextSize(spannableString, format.fontSizeUnit == 1, format.currencyPartRange, format.currencyFontSize);
        }

        // 渲染整数部分文字大小，如存在
        if (format.integerPartRange != null) {
            renderTextSize(spannableString, format.fontSizeUnit == 1, format.integerPartRange, format.integerFontSize);
        }

        // 渲染小数部分文字大小，如存在
        if (format.decimalPartRange != null) {
            renderTextSize(spannableString, format.fontSizeUnit == 1, format.decimalPartRange, format.decimalFontSize);
        }

        // 渲染删除线，价格原价专用
        if (format.strikeThrough) {
            // Spans the whole text, so the currency symbol is struck through as well.
            renderStrikethrough(spannableString, totalPriceRange);
        }

        // 文本粗细渲染
        if (format.isBold) {
            renderBold(spannableString, totalPriceRange);
        }

        // 拼装结束，返回SpannableString
        return spannableString;
    }

    /**
     * 渲染文字颜色
     *
     * @param spannableString 目标文本
     * @param range           要渲染的文本区域
     * @param colorString     字体颜色（色值字符串型）,如：#FF6699
     */
    public static SpannableString renderTextColor(SpannableString spannableString, Range range, String colorString) {
        // An unparsable color string falls back to the Format default color, read from a fresh
        // Format instance.
        spannableString.setSpan(
                new ForegroundColorSpan(SafeParser.parseColor(colorString, Color.parseColor(Format.init().priceColor))),
                range.begin, range.end,
                0);
        return spannableString;
    }

    /**
     * 渲染文字大小
     *
     * @param spannableString 目标文本
     * @param range           要渲染的文本区域
     * @param textSize        字体大小 ,单位(dp)
     * @return 目标文本
     */
    public static SpannableString renderTextSize(SpannableString spannableString, Range range, int textSize) {
        // Always treats the size as dp.
        return renderTextSize(spannableString, true, range, textSize);
    }

    /**
     * 渲染文字大小
     *
     * @param spannableString 目标文本
     * @param isDip           true:文字大小按dp单位计算 false:按px单位计算
     * @param range           要渲染的文本区域
     * @param textSize        字体大小
     * @return 目标文本
     */
    public static SpannableString renderTextSize(SpannableString spannableString, boolean isDip, Range range, int textSize) {
        // With isDip true the size is scaled by screen density when drawn; otherwise it is used as
        // raw pixels.
        spannableString.setSpan(
                new AbsoluteSizeSpan(textSize, isDip),
                range.begin, range.end,
                0);
        return spannableString;
    }

    /**
     * 渲染文字删除线
     *
     * @param spannableString 目标文本
     * @param range           要渲染的文本区域
     * @return 目标文本
     */
    public static SpannableString renderStrikethrough(SpannableString spannableString, Range range) {
        spannableString.setSpan(
                new StrikethroughSpan(),
                range.begin, range.end,
                0);
        return spannableString;
    }

    /**
     * 渲染文字加粗
     *
     * @param spannableString 目标文本
     * @param range           要渲染的文本区域
     * @return 目标文本
     */
    public static SpannableString renderBold(SpannableString spannableString, Range range) {
        spannableString.setSpan(
                new StyleSpan(Typeface.BOLD),
                range.begin, range.end,
                0);
        return spannableString;
    }

    /**
     * 格式化
     */
    public final static class Format {
        /**
         * Holds the caller's raw text until checkValid replaces it with the normalized form.
         */
        public String priceText;
        /**
         * 整体默认颜色
         */
        public String priceColor = "#FF4400";

        /**
         * 币种部分默认大小
         */
        public int currencyFontSize = PRICE_INTEGER_DEFAULT_SIZE;
        /**
         * Stored trimmed; the setter ignores null.
         */
        private String currencySymbol;
        /**
         * Ranges are half-open [begin, end) indices into the normalized priceText and stay null
         * until checkValid sets them.
         */
        public Range currencyPartRange;

        /**
         * 整数默认大小
         */
        public int integerFontSize = PRICE_INTEGER_DEFAULT_SIZE;
        public Range integerPartRange;

        /**
         * 小数默认长度及大小
         */
        private int decimalLength = PRICE_DECIMAL_DEFAULT_LENGTH;
        public int decimalFontSize = PRICE_DECIMAL_DEFAULT_SIZE;
        public Range decimalPartRange;
        /**
         * When false, checkValid strips trailing zeros and a bare trailing dot from the formatted
         * number.
         */
        private boolean paddingDecimal = false;

        /**
         * 删除线渲染
         */
        public boolean strikeThrough = false;
        /**
         * 是否加粗
         */
        public boolean isBold;

        /**
         * 字体大小的单位，1为dp，其他为px
         */
        public int fontSizeUnit = 1;

        private Format() {

        }

        /**
         * The constructor is private, so this factory is the only way to obtain a Format.
         */
        public static Format init() {
            return new Format();
        }

        public Format priceText(String priceText) {
            this.priceText = priceText;
            return this;
        }

        /**
         * A null argument keeps whatever symbol was set before, which matters for the cached
         * formats reused across calls.
         */
        public Format currencySymbol(String currencySymbol) {
            if (currencySymbol != null) {
                this.currencySymbol = currencySymbol.trim();
            }
            return this;
        }

        /**
         * 币种部分默认大小
         */
        public Format currencyFontSize(int currencyFontSize) {
            // Non-positive sizes are ignored, so a failed parse returning 0 or less keeps the
            // current size.
            if (currencyFontSize > 0) {
                this.currencyFontSize = currencyFontSize;
            }
            return this;
        }

        public Format priceColor(String priceColor) {
            if (!TextUtils.isEmpty(priceColor)) {
                this.priceColor = priceColor;
            }
            return this;
        }

        public Format integerFontSize(int integerFontSize) {
            if (integerFontSize > 0) {
                this.integerFontSize = integerFontSize;
            }
            return this;
        }

        public Format decimalLength(int decimalLength) {
            if (decimalLength > 0) {
                this.decimalLength = decimalLength;
            }
            return this;
        }

        public Format decimalFontSize(int decimalFontSize) {
            if (decimalFontSize > 0) {
                this.decimalFontSize = decimalFontSize;
            }
            return this;
        }

        public Format paddingDecimal(boolean paddingDecimal) {
            this.paddingDecimal = paddingDecimal;
            return this;
        }

        public Format strikeThrough(boolean strikeThrough) {
            this.strikeThrough = strikeThrough;
            return this;
        }

        public Format setBold(boolean isBold) {
            this.isBold = isBold;
            return this;
        }

        public Format setFontSizeUnit(int unit) {
            fontSizeUnit = unit;
            return this;
        }

        /**
         * Worked examples: "12.500" becomes "12.5" and "12.00" becomes "12". A string without a
         * dot, such as "100", is returned as is, so integer zeros are kept.
         */
        public static String delZeroAndDot(String priceText) {
            // indexOf > 0 requires the dot after the first character; text starting with a dot is
            // left untouched.
            if (priceText != null && priceText.indexOf(".") > 0) {
                priceText = priceText.replaceAll("0+?$", ""); // 去掉后面无用的零
                priceText = priceText.replaceAll("[.]$", ""); // 如小数点后面全是零则去掉小数点
            }
            return priceText;
        }

        /**
         * Normalizes priceText and computes the part ranges. It returns false for empty text or
         * when any step throws; the fields may be partly updated when it fails.
         */
        public boolean checkValid() {
            try {
                if (TextUtils.isEmpty(priceText)) {
                    return false;
                }
                // 除错对齐币种字号大小
                if (currencyFontSize > integerFontSize) {
                    currencyFontSize = integerFontSize;
                }
                String symbol = currencySymbol;
                // With no explicit symbol, any leading non-digit characters are treated as the
                // symbol.
                if (TextUtils.isEmpty(symbol)) {
                    // 如果没有币种符号则先提取
                    int firstDigitIndex = 0; // 第一个数字字符的位置
                    char c = priceText.charAt(firstDigitIndex);
                    // If the text has no digit, charAt eventually reads past the end and throws,
                    // and the catch turns that into false.
                    while (firstDigitIndex < priceText.length()) {
                        if (!Character.isDigit(c)) {
                            firstDigitIndex++;
                            c = priceText.charAt(firstDigitIndex);
                        } else {
                            break;
                        }
                    }

                    // A symbol is taken only when something precedes the first digit; text
                    // starting with a digit gets no currency range.
                    if (firstDigitIndex > 0 && firstDigitIndex < priceText.length()) {
                        symbol = priceText.substring(0, firstDigitIndex);
                    }
                }

                // 累加变量，用于标识子串的起始位置
                int accrue = 0;

                if (!TextUtils.isEmpty(symbol)) {
                    currencyPartRange = new Range(0, symbol.length());
                    accrue += symbol.length();
                    // Removes the symbol's length from the front so only the number is parsed.
                    priceText = priceText.substring(accrue);
                }
                // 按小数最大长度格式化
                StringBuilder formatRegex = new StringBuilder("0");
                if (decimalLength > 0) {
                    formatRegex.append(".");
                    for (int i = 0; i < decimalLength; i++) {
                        formatRegex.append("0");
                    }
                }
                // Throws NumberFormatException for non-numeric text such as "12a", which makes
                // checkValid return false.
                double price = Double.parseDouble(priceText);
                DecimalFormat priceFormat = new DecimalFormat(formatRegex.toString());
                priceText = priceFormat.format(price);
                if (!TextUtils.isEmpty(priceText)) {
                    // DecimalFormat uses the default locale's decimal separator, which can be a
                    // comma; this turns it back into a dot.
                    priceText = priceText.replaceAll(",", ".");
                }
                if (!paddingDecimal) {
                    priceText = delZeroAndDot(priceText);
                }

                if (!TextUtils.isEmpty(symbol)) {
                    priceText = symbol + priceText;
                }

                // Worked example: "¥12.50" with no given symbol gives symbol "¥" and range (0,1).
                // The number becomes "12.5" after trimming, the text becomes "¥12.5", the dot is
                // at index 3, the integer range is (1,3) and the decimal range is (3,5).
                int ponitIndex = priceText.indexOf(".");
                if (ponitIndex > 0) {
                    integerPartRange = new Range(accrue, ponitIndex);
                    // The decimal range starts at the dot, so the dot takes the decimal font size.
                    decimalPartRange = new Range(ponitIndex, priceText.length());
                } else {
                    integerPartRange = new Range(accrue, priceText.length());
                    // Cleared so a decimal range left by an earlier call on a shared format is not
                    // applied to a whole number.
                    decimalPartRange = null;
                }
            } catch (Exception e) {
                return false;
            }
            return true;
        }
    }

    /**
     * 字串起始位置及结束位置
     */
    public final static class Range {
        /**
         * Begin is inclusive and end is exclusive, matching the SpannableString.setSpan bounds.
         */
        public int begin;
        public int end;

        public Range(int begin, int end) {
            this.begin = begin;
            this.end = end;
        }
    }

    /**
     * 输入字符串中，整数长度，小数长度
     */
    public final static class Length {
        public int integerLength = 0;
        public int decimalLength = 0;

        /**
         * Worked example: "¥1234.5" has the dot at index 5 and the first digit at 1, so
         * integerLength is 4 and decimalLength is 1. Any characters between the first digit and
         * the dot are counted as integer digits.
         */
        public Length(String price) {
            if (price != null) {
                int pointIndex = price.indexOf(".");
                int firstDigitIndex = 0;
                for (int i = 0; i < price.length(); i++) {
                    char c = price.charAt(i);
                    // Only ASCII digits count. If none is found, firstDigitIndex stays 0, so the
                    // whole text counts toward integerLength.
                    if (c >= '0' && c <= '9') {
                        firstDigitIndex = i;
                        break;
                    }
                }

                // Without a dot, everything from the first digit to the end counts as the integer
                // part and decimalLength stays 0.
                if (pointIndex == -1) {
                    integerLength = price.length() - firstDigitIndex;

                } else {
                    integerLength = pointIndex - firstDigitIndex;
                    decimalLength = price.length() - pointIndex - 1;
                }
            }
        }
    }
}
