/*
 * Styles and drives a CountDownTimerView from a map of string attributes. applyDefaultProperty
 * puts a fixed baseline on the four digit views and the three separator views. setAttributes then
 * reads optional keys in four groups: digit style, separator style, future time and start time. It
 * hands a group to its private helper only when at least one of that group's keys is present. The
 * style helpers convert dimension strings through ScreenTool.getPx and colors through parseColor,
 * and compare the results with default arrays so that values equal to a default leave layout
 * params and backgrounds alone. When the static $ipChange field is set, each method passes its
 * signature string and arguments to ipc$dispatch and returns (with the dispatched result where it
 * has one) without running its own body.
 */
package com.taobao.telnenor.component.view.timer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.telnenor.component.view.util.ScreenTool;

import java.util.Map;

public class CountDownTimerConstructor {

    /**
     * Checked first in every method; being volatile, a value stored from another thread is seen by
     * the next call.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Keys read from the map given to setAttributes. Each non-null value is cast to String there,
     * so any other value type throws ClassCastException.
     */
    public static final String CV_FUTURE_TIME = "dFutureTime";
    public static final String CV_TIMER_TEXT_MARGIN_LEFT = "dTimerTextMarginLeft";
    public static final String CV_TIMER_TEXT_MARGIN_TOP = "dTimerTextMarginTop";
    public static final String CV_TIMER_TEXT_MARGIN_RIGHT = "dTimerTextMarginRight";
    public static final String CV_TIMER_TEXT_MARGIN_BOTTOM = "dTimerTextMarginBottom";
    public static final String CV_TIMER_TEXT_WIDTH = "dTimerTextWidth";
    public static final String CV_TIMER_TEXT_HEIGHT = "dTimerTextHeight";
    public static final String CV_TIMER_TEXT_SIZE = "dTimerTextSize";
    public static final String CV_TIMER_TEXT_COLOR = "dTimerTextColor";
    public static final String CV_TIMER_BACKGROUND_COLOR = "dTimerBackgroundColor";
    public static final String CV_TIMER_CORNER_RADIUS = "dTimerCornerRadius";
    public static final String CV_COLON_TEXT_MARGIN_LEFT = "dColonTextMarginLeft";
    public static final String CV_COLON_TEXT_MARGIN_TOP = "dColonTextMarginTop";
    public static final String CV_COLON_TEXT_MARGIN_RIGHT = "dColonTextMarginRight";
    public static final String CV_COLON_TEXT_MARGIN_BOTTOM = "dColonTextMarginBottom";
    public static final String CV_COLON_TEXT_WIDTH = "dColonTextWidth";
    public static final String CV_COLON_TEXT_HEIGHT = "dColonTextHeight";
    public static final String CV_COLON_TEXT_SIZE = "dColonTextSize";
    public static final String CV_COLON_TEXT_COLOR = "dColonTextColor";
    public static final String CV_COLON_TEXT = "dColonText";
    /**
     * Used by both time groups: its presence alone triggers setFutureTime, and checkStartTime
     * compares it with dStartTime.
     */
    public static final String CV_CURRENT_TIME = "dCurrentTime";
    public static final String CV_START_TIME = "dStartTime";

    /**
     * Opaque black. setTimerTextBackground also uses it as the background fallback, and a color
     * equal to it with zero radius counts there as nothing to change.
     */
    public static final int DEFAULT_TEXT_COLOR = 0xff000000;

    /**
     * Slot layout, shared with colonTextDefaults: 0 to 3 are the left, top, right and bottom
     * margins, 6 is text size in dip and 7 is text color. Digits default to zero margins, size 12
     * and opaque white text.
     */
    private static final int[] timerTextDefaults = {0, 0, 0, 0, 20, 20, 12, 0xffffffff};
    private static final int MARGIN_LEFT = 0;
    private static final int MARGIN_TOP = 1;
    private static final int MARGIN_RIGHT = 2;
    private static final int MARGIN_BOTTOM = 3;
    private static final int TEXT_SIZE = 6;
    private static final int TEXT_COLOR = 7;

    /**
     * Same slot layout for the separators: zero margins, size 10 and opaque black text.
     */
    private static final int[] colonTextDefaults = {0, 0, 0, 0, 0xffffffff, 0xffffffff, 10, 0xff000000};


    /**
     * Resets every digit and separator view to the baseline in the default arrays. The view's
     * layout params must be MarginLayoutParams, because setTextViewMarginAndColorAndSize casts
     * them. Later attribute helpers compare against these same arrays, so this baseline is what
     * "unchanged" means to them.
     */
    public static void applyDefaultProperty(CountDownTimerView countDownTimerView) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("applyDefaultProperty.(Lcom/taobao/telnenor/component/view/timer/CountDownTimerView;)V", new Object[]{countDownTimerView});
            return;
        }
        TextView hourTextView = countDownTimerView.getHour();
        TextView minuteTextView = countDownTimerView.getMinute();
        TextView secondTextView = countDownTimerView.getSecond();
        TextView msTextView = countDownTimerView.getMS();

        TextView colon1TextView = countDownTimerView.getColonFirst();
        TextView colon2TextView = countDownTimerView.getColonSecond();
        TextView colon3TextView = countDownTimerView.getColonThird();

        setTextViewMarginAndColorAndSize(hourTextView, timerTextDefaults);
        setTextViewMarginAndColorAndSize(minuteTextView, timerTextDefaults);
        setTextViewMarginAndColorAndSize(secondTextView, timerTextDefaults);
        setTextViewMarginAndColorAndSize(msTextView, timerTextDefaults);
        // Zero padding means any width or height set later through attributes is taken up by the
        // text alone.
        hourTextView.setPadding(0, 0, 0, 0);
        minuteTextView.setPadding(0, 0, 0, 0);
        secondTextView.setPadding(0, 0, 0, 0);
        msTextView.setPadding(0, 0, 0, 0);
        // One drawable instance backs all four digit views, so any change made to it shows on all
        // four.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(0);
        gradientDrawable.setColor(0xff000000);
        hourTextView.setBackgroundDrawable(gradientDrawable);
        minuteTextView.setBackgroundDrawable(gradientDrawable);
        secondTextView.setBackgroundDrawable(gradientDrawable);
        msTextView.setBackgroundDrawable(gradientDrawable);

        setTextViewMarginAndColorAndSize(colon1TextView, colonTextDefaults);
        setTextViewMarginAndColorAndSize(colon2TextView, colonTextDefaults);
        setTextViewMarginAndColorAndSize(colon3TextView, colonTextDefaults);

        // The first two separators get a colon and the third gets a dot. A non-empty dColonText
        // later replaces all three with the same text.
        colon1TextView.setText(":");
        colon2TextView.setText(":");
        colon3TextView.setText(".");

    }

    /**
     * Applies only the groups whose keys are present; a key mapped to null still triggers its
     * group. Within a group, absent keys reach the helpers as null, and the helpers treat null or
     * empty as "keep the current value". The map must not be null.
     */
    public static void setAttributes(CountDownTimerView countDownTimerView, Map<String, Object> attr) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setAttributes.(Lcom/taobao/telnenor/component/view/timer/CountDownTimerView;Ljava/util/Map;)V", new Object[]{countDownTimerView, attr});
            return;
        }
        //timer text view property
        if (attr.containsKey(CV_TIMER_TEXT_MARGIN_LEFT)
                || attr.containsKey(CV_TIMER_TEXT_MARGIN_TOP)
                || attr.containsKey(CV_TIMER_TEXT_MARGIN_RIGHT)
                || attr.containsKey(CV_TIMER_TEXT_MARGIN_BOTTOM)
                || attr.containsKey(CV_TIMER_TEXT_WIDTH)
                || attr.containsKey(CV_TIMER_TEXT_HEIGHT)
                || attr.containsKey(CV_TIMER_TEXT_SIZE)
                || attr.containsKey(CV_TIMER_TEXT_COLOR)
                || attr.containsKey(CV_TIMER_BACKGROUND_COLOR)
                || attr.containsKey(CV_TIMER_CORNER_RADIUS)) {
            // The null check avoids the cast only for a missing or null value; a present value of
            // any non-String type fails the cast.
            String marginLeft = attr.get(CV_TIMER_TEXT_MARGIN_LEFT) != null ? (String) attr.get(CV_TIMER_TEXT_MARGIN_LEFT) : null;
            String marginTop = attr.get(CV_TIMER_TEXT_MARGIN_TOP) != null ? (String) attr.get(CV_TIMER_TEXT_MARGIN_TOP) : null;
            String marginRight = attr.get(CV_TIMER_TEXT_MARGIN_RIGHT) != null ? (String) attr.get(CV_TIMER_TEXT_MARGIN_RIGHT) : null;
            String marginBottom = attr.get(CV_TIMER_TEXT_MARGIN_BOTTOM) != null ? (String) attr.get(CV_TIMER_TEXT_MARGIN_BOTTOM) : null;
            String timerTextWidth = attr.get(CV_TIMER_TEXT_WIDTH) != null ? (String) attr.get(CV_TIMER_TEXT_WIDTH) : null;
            String timerTextHeight = attr.get(CV_TIMER_TEXT_HEIGHT) != null ? (String) attr.get(CV_TIMER_TEXT_HEIGHT) : null;
            String timerTextSize = attr.get(CV_TIMER_TEXT_SIZE) != null ? (String) attr.get(CV_TIMER_TEXT_SIZE) : null;
            String timerTextColor = attr.get(CV_TIMER_TEXT_COLOR) != null ? (String) attr.get(CV_TIMER_TEXT_COLOR) : null;
            String backgroundColor = attr.get(CV_TIMER_BACKGROUND_COLOR) != null ? (String) attr.get(CV_TIMER_BACKGROUND_COLOR) : null;
            String cornerRadius = attr.get(CV_TIMER_CORNER_RADIUS) != null ? (String) attr.get(CV_TIMER_CORNER_RADIUS) : null;

            // Digit margins, size and color are applied first, then the shared background from the
            // color and radius strings.
            setTimerTextViewStyle(countDownTimerView, marginLeft, marginTop, marginRight, marginBottom,
                    timerTextWidth, timerTextHeight, timerTextSize, timerTextColor, backgroundColor, cornerRadius);

        }

        //colon text view property
        if (attr.containsKey(CV_COLON_TEXT_MARGIN_LEFT)
                || attr.containsKey(CV_COLON_TEXT_MARGIN_TOP)
                || attr.containsKey(CV_COLON_TEXT_MARGIN_RIGHT)
                || attr.containsKey(CV_COLON_TEXT_MARGIN_BOTTOM)
                || attr.containsKey(CV_COLON_TEXT_WIDTH)
                || attr.containsKey(CV_COLON_TEXT_HEIGHT)
                || attr.containsKey(CV_COLON_TEXT_SIZE)
                || attr.containsKey(CV_COLON_TEXT_COLOR)
                || attr.containsKey(CV_COLON_TEXT)) {
            String marginLeft = attr.get(CV_COLON_TEXT_MARGIN_LEFT) != null ? (String) attr.get(CV_COLON_TEXT_MARGIN_LEFT) : null;
            String marginTop = attr.get(CV_COLON_TEXT_MARGIN_TOP) != null ? (String) attr.get(CV_COLON_TEXT_MARGIN_TOP) : null;
            String marginRight = attr.get(CV_COLON_TEXT_MARGIN_RIGHT) != null ? (String) attr.get(CV_COLON_TEXT_MARGIN_RIGHT) : null;
            String marginBottom = attr.get(CV_COLON_TEXT_MARGIN_BOTTOM) != null ? (String) attr.get(CV_COLON_TEXT_MARGIN_BOTTOM) : null;
            String colonTextWidth = attr.get(CV_COLON_TEXT_WIDTH) != null ? (String) attr.get(CV_COLON_TEXT_WIDTH) : null;
            String colonTextHeight = attr.get(CV_COLON_TEXT_HEIGHT) != null ? (String) attr.get(CV_COLON_TEXT_HEIGHT) : null;
            String colonTextSize = attr.get(CV_COLON_TEXT_SIZE) != null ? (String) attr.get(CV_COLON_TEXT_SIZE) : null;
            String colonTextColor = attr.get(CV_COLON_TEXT_COLOR) != null ? (String) attr.get(CV_COLON_TEXT_COLOR) : null;
            String colonText = attr.get(CV_COLON_TEXT) != null ? (String) attr.get(CV_COLON_TEXT) : null;

            setColonTextViewStyle(countDownTimerView, marginLeft, marginTop, marginRight, marginBottom,
                    colonTextWidth, colonTextHeight, colonTextSize, colonTextColor, colonText);
        }
        // If only dCurrentTime is present, futureTime is null. setFutureTime then takes its empty
        // branch, hides the countdown, sets future time to -1 and stops the timer.
        if (attr.containsKey(CV_FUTURE_TIME) || attr.containsKey(CV_CURRENT_TIME)) {
            String futureTime = attr.get(CV_FUTURE_TIME) != null ? (String) attr.get(CV_FUTURE_TIME) : null;
            String currentTime = attr.get(CV_CURRENT_TIME) != null ? (String) attr.get(CV_CURRENT_TIME) : null;
            setFutureTime(countDownTimerView, futureTime, currentTime);
        }
        // Runs after the future-time group. A start time later than the current time therefore
        // hides and stops the countdown even if setFutureTime has just started it.
        if (attr.containsKey(CV_START_TIME)) {
            String startTime = attr.get(CV_START_TIME) != null ? (String) attr.get(CV_START_TIME) : null;
            String currentTime = attr.get(CV_CURRENT_TIME) != null ? (String) attr.get(CV_CURRENT_TIME) : null;
            checkStartTime(countDownTimerView, startTime, currentTime);
        }
    }

    /**
     * Applies one set of style strings to all four digit views with the digit defaults, then
     * builds their shared background.
     */
    private static void setTimerTextViewStyle(CountDownTimerView countDownTimerView, String marginLeft, String marginTop, String marginRight, String marginBottom,
                                              String timerTextWidth, String timerTextHeight, String timerTextSize, String timerTextColor, String backgroundColor, String cornerRadius) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setTimerTextViewStyle.(Lcom/taobao/telnenor/component/view/timer/CountDownTimerView;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{countDownTimerView, marginLeft, marginTop, marginRight, marginBottom, timerTextWidth, timerTextHeight, timerTextSize, timerTextColor, backgroundColor, cornerRadius});
            return;
        }
        TextView hourTextView = countDownTimerView.getHour();
        TextView minuteTextView = countDownTimerView.getMinute();
        TextView secondTextView = countDownTimerView.getSecond();
        TextView msTextView = countDownTimerView.getMS();

        setTextViewStyle(hourTextView, marginLeft, marginTop, marginRight, marginBottom,
                timerTextWidth, timerTextHeight, timerTextSize, timerTextColor, timerTextDefaults);
        setTextViewStyle(minuteTextView, marginLeft, marginTop, marginRight, marginBottom,
                timerTextWidth, timerTextHeight, timerTextSize, timerTextColor, timerTextDefaults);
        setTextViewStyle(secondTextView, marginLeft, marginTop, marginRight, marginBottom,
                timerTextWidth, timerTextHeight, timerTextSize, timerTextColor, timerTextDefaults);
        setTextViewStyle(msTextView, marginLeft, marginTop, marginRight, marginBottom,
                timerTextWidth, timerTextHeight, timerTextSize, timerTextColor, timerTextDefaults);

        // Runs even when neither color nor radius was given. With both empty, the fallback color
        // and zero radius leave the existing background in place.
        setTimerTextBackground(hourTextView, minuteTextView, secondTextView, msTextView, backgroundColor, cornerRadius);

    }

    /**
     * Applies one set of style strings to all three separators with the separator defaults, then
     * optionally replaces their text.
     */
    private static void setColonTextViewStyle(CountDownTimerView countDownTimerView, String marginLeft, String marginTop, String marginRight, String marginBottom,
                                              String colonWidth, String colonHeight, String colonTextSize, String colonTextColor, String colonText) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setColonTextViewStyle.(Lcom/taobao/telnenor/component/view/timer/CountDownTimerView;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{countDownTimerView, marginLeft, marginTop, marginRight, marginBottom, colonWidth, colonHeight, colonTextSize, colonTextColor, colonText});
            return;
        }
        TextView colon1TextView = countDownTimerView.getColonFirst();
        TextView colon2TextView = countDownTimerView.getColonSecond();
        TextView colon3TextView = countDownTimerView.getColonThird();

        setTextViewStyle(colon1TextView, marginLeft, marginTop, marginRight, marginBottom,
                colonWidth, colonHeight, colonTextSize, colonTextColor, colonTextDefaults);
        setTextViewStyle(colon2TextView, marginLeft, marginTop, marginRight, marginBottom,
                colonWidth, colonHeight, colonTextSize, colonTextColor, colonTextDefaults);
        setTextViewStyle(colon3TextView, marginLeft, marginTop, marginRight, marginBottom,
                colonWidth, colonHeight, colonTextSize, colonTextColor, colonTextDefaults);

        // Null or empty text keeps the current separators, for example the ":" ":" "." baseline.
        if (!TextUtils.isEmpty(colonText)) {
            colon1TextView.setText(colonText);
            colon2TextView.setText(colonText);
            colon3TextView.setText(colonText);
        }
    }

    /**
     * Acts only when both strings are non-empty. For example, start "2000" and current "1000"
     * gives 2000 > 1000, so the countdown is hidden, future time is set to -1 and the timer stops.
     * Equal values, or a start at or before the current time, change nothing.
     */
    private static void checkStartTime(CountDownTimerView countDownTimerView, String startString, String currentString) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("checkStartTime.(Lcom/taobao/telnenor/component/view/timer/CountDownTimerView;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{countDownTimerView, startString, currentString});
            return;
        }
        if (!TextUtils.isEmpty(startString) && !TextUtils.isEmpty(currentString)) {
            // Long.valueOf throws NumberFormatException for non-numeric text, and nothing here
            // catches it, so both values must be decimal long strings.
            long startTime = Long.valueOf(startString);
            long currentTime = Long.valueOf(currentString);
            if (startTime > currentTime) {
                countDownTimerView.hideCountDown();
                countDownTimerView.setFutureTime(-1);
                countDownTimerView.getTimer().stop();
            }
        }
    }

    /**
     * Sets the view's future time, and its current time when one is given, then lets the view's
     * getLastTime decide whether the countdown runs. A non-empty string that is not a decimal long
     * throws NumberFormatException.
     */
    private static void setFutureTime(CountDownTimerView countDownTimerView, String futureTimeStr, String currenTimeStr) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setFutureTime.(Lcom/taobao/telnenor/component/view/timer/CountDownTimerView;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{countDownTimerView, futureTimeStr, currenTimeStr});
            return;
        }
        // A missing or empty future time turns the countdown off completely: hidden, future time
        // -1, timer stopped.
        if (TextUtils.isEmpty(futureTimeStr)) {
            countDownTimerView.hideCountDown();
            countDownTimerView.setFutureTime(-1);
            countDownTimerView.getTimer().stop();
        } else {
            long futureTime = Long.valueOf(futureTimeStr);
            countDownTimerView.setFutureTime(futureTime);
            // An empty current time leaves the view's existing current time untouched.
            if (!TextUtils.isEmpty(currenTimeStr)) {
                long currentTime = Long.valueOf(currenTimeStr);
                countDownTimerView.setCurrentTime(currentTime);
            }
            // getLastTime is read only after both setters have run. A result above zero shows the
            // views, refreshes their digits and then starts the timer; zero or less hides and
            // stops it.
            if (countDownTimerView.getLastTime() > 0) {
                countDownTimerView.showCountDown();
                countDownTimerView.updateCountDownViewTime();
                countDownTimerView.getTimer().start();
            } else {
                countDownTimerView.hideCountDown();
                countDownTimerView.getTimer().stop();
            }
        }
    }

    /**
     * Applies text size, color, size and margins; layout params are only touched when
     * a margin differs from the defaults or a width/height is given.
     */
    private static void setTextViewStyle(TextView textView, String marginLeft, String marginTop, String marginRight, String marginBottom, String textWidthStr, String textHeightStr, String textSizeStr, String textColorStr, int[] defaultValue) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setTextViewStyle.(Landroid/widget/TextView;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;[I)V", new Object[]{textView, marginLeft, marginTop, marginRight, marginBottom, textWidthStr, textHeightStr, textSizeStr, textColorStr, defaultValue});
            return;
        }
        // getPx receives 0 as its fallback, and the result is applied in pixels, not in the dip
        // units used by the baseline.
        if (!TextUtils.isEmpty(textSizeStr)) {
            int textSize = ScreenTool.getPx(textView.getContext(), textSizeStr, 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (!TextUtils.isEmpty(textColorStr)) {
            int currentColor = textView.getCurrentTextColor();
            int textColor = parseColor(textColorStr, currentColor);
            // A parse failure falls back to the current color and leaves it unchanged; any
            // parsed color, opaque black included, is applied.
            if (textColor != currentColor) {
                textView.setTextColor(textColor);
            }
        }
        // A null result means every margin converted to its default, so no margin change is
        // needed.
        int[] margin = getTextViewMargin(textView.getContext() ,marginLeft, marginTop, marginRight, marginBottom, defaultValue);
        // The layout params are skipped only when margins need no change and neither width nor
        // height was given. Example: width "30" with no margin keys updates lp.width only and
        // keeps the current margins.
        if (!(margin == null && TextUtils.isEmpty(textWidthStr) && TextUtils.isEmpty(textHeightStr))) {
            // The cast requires MarginLayoutParams; params of another type throw
            // ClassCastException, and null params fail on first use.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            if (!TextUtils.isEmpty(textWidthStr)) {
                lp.width = ScreenTool.getPx(textView.getContext(), textWidthStr, 0);
            }
            if (!TextUtils.isEmpty(textHeightStr)) {
                lp.height = ScreenTool.getPx(textView.getContext(), textHeightStr, 0);
            }
            if (margin != null) {
                lp.setMargins(margin[0], margin[1], margin[2], margin[3]);
            }
            textView.setLayoutParams(lp);
        }

    }

    /**
     * Converts each margin string with its default slot as the fallback and returns the four pixel
     * values in left, top, right, bottom order. It returns null when all four equal their
     * defaults.
     */
    private static int[] getTextViewMargin(Context context,String marginLeft, String marginTop, String marginRight, String marginBottom, int[] defaultValue) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (int[])$ipChange.ipc$dispatch("getTextViewMargin.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;[I)[I", new Object[]{context, marginLeft, marginTop, marginRight, marginBottom, defaultValue});
        }
        int leftResult = ScreenTool.getPx(context, marginLeft, defaultValue[MARGIN_LEFT]);
        int topResult = ScreenTool.getPx(context, marginTop, defaultValue[MARGIN_TOP]);
        int rightResult = ScreenTool.getPx(context, marginRight, defaultValue[MARGIN_RIGHT]);
        int bottomResult = ScreenTool.getPx(context, marginBottom, defaultValue[MARGIN_BOTTOM]);
        // Because of this check, margins set back to exactly the defaults are never applied, and
        // an earlier non-default margin stays on the view.
        if (leftResult == defaultValue[MARGIN_LEFT]
                && topResult == defaultValue[MARGIN_TOP]
                && rightResult == defaultValue[MARGIN_RIGHT]
                && bottomResult == defaultValue[MARGIN_BOTTOM]) {
            return null;
        }
        return new int[]{leftResult, topResult, rightResult, bottomResult};
    }

    /**
     * Gives all four digit views one new rounded, filled drawable, but only when the color or the
     * radius differs from the fallback.
     */
    private static void setTimerTextBackground(TextView hour, TextView minute, TextView second, TextView ms, String backgroundColorStr, String cornerRadiusStr) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setTimerTextBackground.(Landroid/widget/TextView;Landroid/widget/TextView;Landroid/widget/TextView;Landroid/widget/TextView;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{hour, minute, second, ms, backgroundColorStr, cornerRadiusStr});
            return;
        }
        int backgroundColor = DEFAULT_TEXT_COLOR;
        if (!TextUtils.isEmpty(backgroundColorStr)) {
            backgroundColor = parseColor(backgroundColorStr, DEFAULT_TEXT_COLOR);
        }
        // getPx receives 0 as its fallback, so a missing radius counts as zero here.
        int cornerRadius = ScreenTool.getPx(hour.getContext(), cornerRadiusStr, 0);
        // Example: color "#ff0000" with no radius gives 0xffff0000, which differs from black, so a
        // square red background is applied. Color "#000000" with no radius gives black with zero
        // radius, so nothing is applied.
        if (backgroundColor != DEFAULT_TEXT_COLOR || cornerRadius != 0) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(cornerRadius);
            gradientDrawable.setColor(backgroundColor);
            hour.setBackgroundDrawable(gradientDrawable);
            minute.setBackgroundDrawable(gradientDrawable);
            second.setBackgroundDrawable(gradientDrawable);
            ms.setBackgroundDrawable(gradientDrawable);
        }
    }

    /**
     * Writes a default array straight onto a view: margins from slots 0 to 3, color from slot 7
     * and size from slot 6 in dip. The layout params must be MarginLayoutParams.
     */
    private static void setTextViewMarginAndColorAndSize(TextView textView, int[] property) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setTextViewMarginAndColorAndSize.(Landroid/widget/TextView;[I)V", new Object[]{textView, property});
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)textView.getLayoutParams();
        lp.setMargins(property[0], property[1], property[2], property[3]);
        textView.setLayoutParams(lp);
        textView.setTextColor(property[TEXT_COLOR]);
        // dip here, whereas setTextViewStyle sets attribute sizes in pixels after conversion by
        // ScreenTool.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, property[TEXT_SIZE]);
    }

    /**
     * Returns defaultColor for null or empty input and whenever Color.parseColor rejects the
     * string; otherwise it returns the parsed ARGB value.
     */
    private static int parseColor(String color, int defaultColor) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Number)$ipChange.ipc$dispatch("parseColor.(Ljava/lang/String;I)I", new Object[]{color, new Integer(defaultColor)})).intValue();
        }
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            // Color.parseColor accepts #RRGGBB and #AARRGGBB, plus a set of color names. For
            // example, "#80ff0000" gives 0x80ff0000.
            return Color.parseColor(color);
        } catch (Throwable throwable) {
            // Every Throwable is caught, including IllegalArgumentException for an unknown color,
            // so a bad color string only logs a stack trace and falls back instead of stopping the
            // styling.
            throwable.printStackTrace();
            return defaultColor;
        }
    }
}
