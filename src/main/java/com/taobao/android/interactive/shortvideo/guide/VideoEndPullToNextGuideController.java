/*
 * A pull-to-next guide for the end of a video. It reuses the parent's view and animation. It shows
 * only when the model's last-five-seconds flag is set, the device is in portrait, and
 * ShortVideoSettings reports auto-scroll off. After the first showing it also needs at least the
 * configured number of days, default "1", since the stored date. The current date string is saved
 * only when the guide is shown.
 */
package com.taobao.android.interactive.shortvideo.guide;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.taobao.android.interactive.adapter.old.TaoIctConfigAdapter;
import com.taobao.android.interactive.shortvideo.ShortVideoSettings;
import com.taobao.android.interactive.shortvideo.ShortVideoUtils;
import com.taobao.android.interactive.utils.SharedPreferencesHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class VideoEndPullToNextGuideController extends PullToNextGuideController {

    /**
     * A separate copy, because the parent's context field is private.
     */
    private Context mContext;

    public VideoEndPullToNextGuideController(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }


    @Override
    public boolean isValid(ValidModel model) {

        String value = SharedPreferencesHelper.getString("fullscreen_short_video_video_end_pull_guide");
        String current = ShortVideoUtils.getDateString();
        if (TextUtils.isEmpty(value)) {
            return doLast(model, current);
        } else {
            // A stored value with fewer than three ":"-separated numeric parts fails below and
            // refuses the guide.
            String split[] = value.split(":");
            int year, month, day;
            try {
                year = Integer.parseInt(split[0]);
                month = Integer.parseInt(split[1]);
                day = Integer.parseInt(split[2]);
            } catch (Throwable e) {
                e.toString();
                return false;
            }

            // The Date(int, int, int) constructor counts years from 1900, hence the subtraction.
            Date date = new Date((year - 1900), month, day);
            int days;
            try {
                days = daysBetween(date, new Date());
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }

            // The gap comes from the "hiv_android" config group. A missing value uses "1", and a
            // non-numeric value refuses the guide.
            String config = new TaoIctConfigAdapter().getConfig("hiv_android", "video_end_pull_to_next_guide_gap_day", "1");
            int gapDay;
            try {
                gapDay = Integer.parseInt(config);
            } catch (Throwable e) {
                e.toString();
                return false;
            }

            //小于配置不展示
            if (gapDay > days) {
                // Worked example with a gap of 1: a date stored today gives 0 days and is refused,
                // while one stored yesterday gives 1 and moves on to doLast.
                return false;
            }

            return doLast(model, current);
        }


    }

    private boolean doLast(ValidModel model, String current) {
        boolean result = false;
        Configuration configuration = mContext.getResources().getConfiguration();
        boolean isPortrait = configuration != null && configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
        // configOpen is true when auto-scroll is disabled, checked with an empty key.
        boolean configOpen = !ShortVideoSettings.isAutoScrollEnabled("");
        if (model.isEndFiveSecondFlag) {
            if (configOpen && isPortrait) {
                result = true;
            }
        }

        //只在展示的时候,才缓存时间
        if (result) {
            SharedPreferencesHelper.setString("fullscreen_short_video_video_end_pull_guide", current);
        }
        return result;
    }

    /**
     * 计算两个时间差，返回的是的日期相差天数
     *
     */
    public static int daysBetween(Date fromDate, Date toDate) throws ParseException {
        // Formatting to yyyy-MM-dd and parsing back drops the time of day, so the result counts
        // calendar days. For example, 23:00 yesterday to 01:00 today gives 1.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dateSmall = sdf.parse(sdf.format(fromDate));
        Date dateBig = sdf.parse(sdf.format(toDate));
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateSmall);
        long fromLong = cal.getTimeInMillis();
        cal.setTime(dateBig);
        long toLong = cal.getTimeInMillis();
        // Integer division truncates, and the result is negative when fromDate is after toDate.
        long day = (toLong - fromLong) / (1000 * 60 * 60 * 24);
        return Integer.parseInt(String.valueOf(day));
    }
}
