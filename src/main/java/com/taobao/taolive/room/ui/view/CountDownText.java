/*
 * Shows a live countdown to a target moment in its own centered TextView. The remaining time comes
 * from the server clock returned by GardeLixAdapters' timestamp synchronizer, not the device
 * clock. A caller sets the format, target time, colors and sizes, then calls start(). start() runs
 * a one-second CountDownTimer. On each tick, computeTime() splits the remaining seconds into day,
 * hour, minute and second fields. setCountTimeText() then puts those fields into the format string
 * and styles the numbers and the labels between them. The day, hour, min, sec and remainingTime
 * fields carry values between these steps, so computeTime() must run before each render.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.widget.TextView;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Shows a countdown to a target timestamp in its own TextView, with the numbers and the labels
 * between them styled separately. Remaining time is measured against the server clock from
 * GardeLixAdapters, not the device clock.
 */
public class CountDownText {
    /**
     * Seconds per day, hour and minute, used by computeTime() to split remainingTime.
     */
    private static final int oneDay = 86400;
    private static final int oneHour = 3600;
    private static final int oneMin = 60;

    /**
     * 目标时间
     */
    private long mStartTime;

    /**
     * 目标时间与当前时间的差值(秒)
     */
    public long remainingTime;

    /**
     * Written only by computeTime() and read by setCountTimeText(); they hold whatever the last
     * computeTime() produced.
     */
    private long day, hour, min, sec;
    /**
     * At most one timer is kept; start() and stop() cancel the previous one before it is replaced
     * or cleared.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * 展示的TextView
     */
    private TextView mCountDownView;
    /**
     * 时间数字字体颜色
     */
    private String timeColor;

    /**
     * Label color as a string such as "#999999"; it is parsed again on every render by
     * getTextColor().
     */
    private String textColor;
    /**
     * 文字描述字体大小
     */
    private int textSize = 22;
    /**
     * 时间字体大小
     */
    private int timeSize = 22;

    /**
     * While this is null or empty, setCountTimeText() draws nothing.
     */
    private String dataFormat;
    /**
     * Positions of the first "dd", "hh", "mm" and "ss" in the format, or -1 when a placeholder is
     * absent.
     */
    private int dayIndex = -1, hourIndex = -1, minIndex = -1, secIndex = -1;

    /**
     * Creates the TextView at once, so getView() never returns null after construction.
     */
    public CountDownText(Context context) {
        init(context);
    }

    public TextView getView() {
        // When the static $ipChange is set, each method here passes its call and arguments to it
        // under a signature string and skips its own body.
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (TextView) $ipChange.ipc$dispatch("getView.()Landroid/widget/TextView;", new Object[]{this});
        }
        return mCountDownView;
    }

    private void init(Context context) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        mCountDownView = new TextView(context);
        mCountDownView.setGravity(Gravity.CENTER);
        // Leaving out font padding keeps the mixed-size spans from adding extra space above and
        // below the digits.
        mCountDownView.setIncludeFontPadding(false);
    }

    /**
     * @param remainingTime 时间 秒
     */
    public void setTime(long remainingTime) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setTime.(J)V", new Object[]{this, new Long(remainingTime)});
            return;
        }
        // Only stores the value; start() overwrites it from the server clock, so this matters only
        // when computeTime() is called directly.
        this.remainingTime = remainingTime;
    }

    /**
     * 设置时间格式
     *
     * @param format eg : "dd天 hh小时 mm分 ss秒"
     */
    public void setDateFormat(String format) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setDateFormat.(Ljava/lang/String;)V", new Object[]{this, format});
            return;
        }
        dataFormat = format;
        // indexOf finds only the first occurrence, so a repeated placeholder gets styled once but
        // is still replaced everywhere by String.replace.
        dayIndex = format.indexOf("dd");
        hourIndex = format.indexOf("hh");
        minIndex = format.indexOf("mm");
        secIndex = format.indexOf("ss");
    }

    /**
     * 设置目标时间戳
     *
     * @param time 目标时间 单位：毫秒
     */
    public void setStartTime(long time) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setStartTime.(J)V", new Object[]{this, new Long(time)});
            return;
        }
        // Milliseconds on the same clock as getServerTime(), because start() subtracts the two
        // directly.
        mStartTime = time;
    }

    public void start() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("start.()V", new Object[]{this});
            return;
        }
        //获取服务器时间
        long currentTimer = GardeLixAdapters.getTimestampSynchronizer().getServerTime();
        // A negative server time returns before stop(), so any timer that is already running keeps
        // going.
        if (currentTimer < 0) {
            return;
        }
        // Whole seconds left, truncated: a target 5,500 ms ahead gives 5, and a target in the past
        // gives a negative number.
        long time = (mStartTime - currentTimer) / 1000;
        //未到目标时间时开始倒计时
        if (time > 0) {
            remainingTime = time;
            // Cancels the old timer first so two timers never write to the same fields and view.
            stop();
            // Runs for remainingTime seconds with a tick every 1000 ms; for time 5 that is 5000 ms
            // in total.
            mCountDownTimer = new CountDownTimer(remainingTime * 1000, 1000) {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onTick(long millisUntilFinished) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onTick.(J)V", new Object[]{this, new Long(millisUntilFinished)});
                        return;
                    }
                    // Integer division drops the fraction, so 4,999 ms left is shown as 4 seconds.
                    remainingTime = (millisUntilFinished / 1000);
                    computeTime();
                    setCountTimeText();
                }

                @Override
                public void onFinish() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onFinish.()V", new Object[]{this});
                        return;
                    }
                    // On finish every field is forced to zero, so the view ends on an all-zero
                    // reading.
                    remainingTime = (0);
                    computeTime();
                    setCountTimeText();
                }
            };
            mCountDownTimer.start();
        }
    }

    public void stop() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("stop.()V", new Object[]{this});
            return;
        }
        // Safe to call repeatedly; it does nothing when no timer is held.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }


    public void setCountTimeText() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setCountTimeText.()V", new Object[]{this});
            return;
        }
        if (TextUtils.isEmpty(dataFormat)) {
            return;
        }
        // Each render starts from the stored format, so earlier replacements never build up.
        String dataText = new String(dataFormat);

        String dayStr;
        String hourStr;
        String minStr;
        String secStr;

        // Pads to two digits (7 becomes "07"); a negative value is shown as "00", and 10 or more
        // is printed as it is.
        if (day >= 0 && day < 10) {
            dayStr = "0" + day;
        } else if (day < 0) {
            dayStr = "00";
        } else {
            dayStr = String.valueOf(day);
        }
        dataText = dataText.replace("dd", dayStr);

        if (hour >= 0 && hour < 10) {
            hourStr = "0" + hour;
        } else if (hour < 0) {
            hourStr = "00";
        } else {
            hourStr = String.valueOf(hour);
        }
        dataText = dataText.replace("hh", hourStr);

        if (min >= 0 && min < 10) {
            minStr = "0" + min;
        } else if (min < 0) {
            minStr = "00";
        } else {
            minStr = String.valueOf(min);
        }
        dataText = dataText.replace("mm", minStr);

        if (sec >= 0 && sec < 10) {
            secStr = "0" + sec;
        } else if (sec < 0) {
            secStr = "00";
        } else {
            secStr = String.valueOf(sec);
        }
        dataText = dataText.replace("ss", secStr);

        // The indices were measured on the format, so they match the replaced text only while each
        // field stays two characters wide, like its placeholder.
        SpannableString spannableString = new SpannableString(dataText);
        // Without an hour placeholder, the label before it runs on to the minute field.
        int hourLabelEnd = hourIndex > -1 ? hourIndex : minIndex;
        // Text before the day digits and the label after them get the label color and size; the
        // digits get the time color, bold and the time size.
        if (dayIndex > -1) {
            spannableString.setSpan(new ForegroundColorSpan(getTextColor()), 0, dayIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(textSize, false), 0, dayIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(getTimeColor()), dayIndex, dayIndex + 2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), dayIndex, dayIndex + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(timeSize, false),
                dayIndex, dayIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(getTextColor()), dayIndex + 2, hourLabelEnd,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(textSize, false), dayIndex + 2, hourLabelEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Without a day placeholder, the leading label runs from the start of the text to the
            // hour field, or to the minute field when there is no hour placeholder either.
            spannableString.setSpan(new ForegroundColorSpan(getTextColor()), 0, hourLabelEnd,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(textSize, false), 0, hourLabelEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Styles the hour digits and the label between them and the minute field, only when an
        // hour placeholder exists.
        if (hourIndex > -1) {
            spannableString.setSpan(new ForegroundColorSpan(getTimeColor()), hourIndex, hourIndex + 2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), hourIndex, hourIndex + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(timeSize),
                hourIndex, hourIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(getTextColor()), hourIndex + 2, minIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(textSize, false), hourIndex + 2, minIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Minute and second spans are set with no index check, so the format is expected to
        // contain both "mm" and "ss".
        spannableString.setSpan(new ForegroundColorSpan(getTimeColor()), minIndex, minIndex + 2,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), minIndex, minIndex + 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(timeSize),
            minIndex, minIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(getTextColor()), minIndex + 2, secIndex,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(textSize, false), minIndex + 2, secIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(getTimeColor()), secIndex, secIndex + 2,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), secIndex, secIndex + 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(timeSize, false),
            secIndex, secIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The trailing label after the seconds runs to the end of the text.
        spannableString.setSpan(new ForegroundColorSpan(getTextColor()), secIndex + 2, dataFormat.length(),
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(textSize, false), secIndex + 2, dataText.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Replaces the whole text on every tick with the newly styled string.
        mCountDownView.setText(spannableString);
    }

    public void computeTime() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("computeTime.()V", new Object[]{this});
            return;
        }
        // Example: 90061 seconds gives day 1, leaving 3661; hour 1, leaving 61; min 1; sec 1.
        day = remainingTime / oneDay;
        hour = (remainingTime - day * oneDay) / oneHour;
        min = ((remainingTime - day * oneDay - hour * oneHour) / oneMin);
        // The remainder is already below 60, so the modulo leaves it unchanged.
        sec = (remainingTime - day * oneDay - hour * oneHour - min * oneMin) % (oneMin);
    }


    public void setTimeColor(String color) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setTimeColor.(Ljava/lang/String;)V", new Object[]{this, color});
            return;
        }
        // Only stored; it takes effect at the next render.
        timeColor = color;
    }

    public void setCountDownTextColor(String color) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setCountDownTextColor.(Ljava/lang/String;)V", new Object[]{this, color});
            return;
        }
        textColor = color;
    }

    public int getTimeColor() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getTimeColor.()I", new Object[]{this})).intValue();
        }
        // Only strings starting with "#" are parsed; otherwise the result is 0, a fully
        // transparent color.
        if (!TextUtils.isEmpty(timeColor) && timeColor.startsWith("#")) {
            int colorInt = getColor(timeColor);
            if (colorInt != Integer.MIN_VALUE) {
                return colorInt;
            }
        }
        return 0;
    }

    public int getTextColor() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getTextColor.()I", new Object[]{this})).intValue();
        }
        if (!TextUtils.isEmpty(textColor) && textColor.startsWith("#")) {
            int colorInt = getColor(textColor);
            if (colorInt != Integer.MIN_VALUE) {
                return colorInt;
            }
        }
        return 0;
    }

    /**
     * 文字大小
     *
     * @param size
     */
    public void setFontSize(int size) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setFontSize.(I)V", new Object[]{this, new Integer(size)});
            return;
        }
        // Used as a pixel size for the label spans, because AbsoluteSizeSpan gets dip set to
        // false.
        textSize = size;
    }

    /**
     * 时间字体大小
     *
     * @param size
     */
    public void setTimeFontSize(int size) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setTimeFontSize.(I)V", new Object[]{this, new Integer(size)});
            return;
        }
        timeSize = size;
    }

    public void destroy() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        // Same cancel-and-clear as stop(); the TextView and its last text are left in place.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    public int getColor(String color, int def) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getColor.(Ljava/lang/String;I)I", new Object[]{this, color, new Integer(def)})).intValue();
        }
        if (TextUtils.isEmpty(color)) {
            return def;
        }

        try {
            // Color.parseColor throws IllegalArgumentException for text it cannot read; that is
            // caught, and def is returned.
            int ret = Color.parseColor(color);
            return ret;
        } catch (Exception e) {
        }

        return def;
    }

    public int getColor(String color) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getColor.(Ljava/lang/String;)I", new Object[]{this, color})).intValue();
        }
        // Integer.MIN_VALUE serves as the failure marker that getTimeColor() and getTextColor()
        // check for.
        return getColor(color, Integer.MIN_VALUE);
    }

    public static transient volatile IpChange $ipChange;
}
