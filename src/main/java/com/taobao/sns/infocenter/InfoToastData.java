/*
 * Holds one info toast entry parsed from config and decides whether it may still be shown, using a
 * per-key record kept in the "info_toast_record" SharedPreferences file. Display type "2" always
 * shows, "0" shows only while the stored count is zero, "1" applies a daily count limit, and any
 * other type never shows.
 */
package com.taobao.sns.infocenter;

import telnenor.com.unwbase.tools.UNWLog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.AppCoreInit;
import com.taobao.sns.model.time.TimeUtil;
import com.taobao.sns.utils.CommonUtils;

/**
 * 咨询Toast数据模型
 */
public class InfoToastData {

    public InfoToastData(){

    }
    public InfoToastData(SafeJSONObject object) {
        // If a read throws, the error is logged and the fields after it keep their defaults.
        try {
            mKey = object.optString("key");
            mEnable = object.optBoolean("enable");
            mText = object.optString("text");
            mInfoType = object.optString("infoType");
            mBGColor = object.optString("BGColor");
            mBGImage = object.optString("BGImage");
            mWidth = object.optString("width");
            mJumpUrl = object.optString("jumpUrl");
            mHeight = object.optString("height");
            mClose = object.optBoolean("close");
            mDisplayType = object.optString("displayType");
            mDismissTime = object.optString("dismissTime");
            mDisplayTimesPerDay = object.optString("displayTimesPerDay");
            mIcon = object.optString("icon");
            mTitle = object.optString("title");
        } catch (Exception e) {
            UNWLog.error("InfoToastData" , e.getMessage());
        }
    }

    public boolean needShow() {
         //如果是永久显示，直接返回true
        if (TextUtils.equals(mDisplayType , "2")) {
            return true;
        }

        SharedPreferences sp = AppCoreInit.sApplication.getSharedPreferences("info_toast_record", Context.MODE_PRIVATE);
        // The record has the form date-count and is split at the first '-'. A missing record, or
        // one with nothing before the dash, leaves both date and times empty.
        String record = sp.getString(mKey, "");

        String date = "";
        String times = "";
        int separate = record.indexOf("-");
        if (separate > 0) {
            date = record.substring(0 , separate);
            //如果长度不相等，才取times
            if (record.length() > separate +1) {
                times = record.substring(separate + 1);
            }
        }

        int times2 = CommonUtils.getSafeIntValue(times);
        //只显示一次
        if (TextUtils.equals(mDisplayType, "0")) {
            return times2 == 0 ;
        } else if (TextUtils.equals(mDisplayType , "1")) {
            //每天显示
            String dateToday = TimeUtil.getInstance().getDateTodayStr(InfoToastUICreator.FORMAT);
            // With today's date and a count of 2, and displayTimesPerDay "3", the check 2 < 3
            // gives true. At a count of 3 it gives false until the stored date differs.
            if (TextUtils.equals(dateToday, date)) {//如果是同一天
                int limitTimes = CommonUtils.getSafeIntValue(mDisplayTimesPerDay);
                return times2 < limitTimes;
            } else {
                // A stored date other than today, or no date, means the daily limit starts over.
                return true;
            }
        } else {
            return false;
        }
    }

    public String mKey;
    public boolean mEnable;
    public String mText;
    public String mInfoType;
    public String mBGColor;
    public String mBGImage;
    public String mWidth;
    public String mHeight;
    public String mJumpUrl;
    public boolean mClose;
    public String mDisplayType;
    public String mDismissTime;
    public String mDisplayTimesPerDay;
    public String mIcon;
    public String mTitle;

    //本地计算
    public boolean isAttached = false;//是否已经attach到列表上
    public Runnable mRunnable;

}
