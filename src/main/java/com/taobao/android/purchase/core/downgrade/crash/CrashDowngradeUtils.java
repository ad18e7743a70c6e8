/*
 * Static helpers that read and write the two SharedPreferences files behind crash downgrading: one
 * holds the downgrade switch and the time it was last set, the other holds crash records. The
 * switch is always written as a flag and time pair in a single commit, and it is read back with
 * false and 0 as defaults when absent. Crash history is returned only when the file's stored
 * version tag equals the app's current version name, so records from another app version are
 * ignored.
 */
package com.taobao.android.purchase.core.downgrade.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class CrashDowngradeUtils {

    //崩溃信息SP文件名
    public static final String CRASH_KEEPER_SP = "CrashInfoKeeper";
    //降级SP文件名
    public static final String PURCHASE_DOWNGRADE_SP = "purchase_downgrade";
    //降级开关打开标识
    public static final String KEY_PURCHASE_DOWNGRADE_STATUS = "is_downgrade";
    public static final String KEY_PURCHASE_DOWNGRADE_TIME = "downgrade_time";
    //崩溃信息对应的应用版本
    public static final String KEY_CRASH_KEEPER_VERSION = "CRASH_INFO_VERSION";

    //获取降级开关SP里的相关内容
    public static DowngradeStatus getDowngradeStatus(Context context) {
        if (context == null) {
            return null;
        }
        DowngradeStatus downgradeStatus = new DowngradeStatus();
        // Each call builds a fresh DowngradeStatus, so a non-null context always yields a non-null
        // snapshot of the values at read time.
        SharedPreferences sharedPreferences = context.getSharedPreferences(PURCHASE_DOWNGRADE_SP, Context.MODE_PRIVATE);
        downgradeStatus.isDowngrade = sharedPreferences.getBoolean(KEY_PURCHASE_DOWNGRADE_STATUS, false);
        downgradeStatus.downgradeTime = sharedPreferences.getLong(KEY_PURCHASE_DOWNGRADE_TIME, 0);
        return downgradeStatus;
    }

    /**
     * 设置降级开关
     *
     * @param context     上下文
     * @param isDowngrade 是否降级
     * @param downTime    开关设置时间
     */
    public static void setDowngradeSP(Context context, boolean isDowngrade, long downTime) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(PURCHASE_DOWNGRADE_SP, Context.MODE_PRIVATE).edit();
        sharedPreferences.putBoolean(KEY_PURCHASE_DOWNGRADE_STATUS, isDowngrade);
        sharedPreferences.putLong(KEY_PURCHASE_DOWNGRADE_TIME, downTime);
        // commit writes synchronously before returning, so the flag and the time are persisted
        // together.
        sharedPreferences.commit();
    }

    /**
     * 获取当前应用版本的崩溃信息
     *
     * @param context 上下文
     * @return 崩溃信息列表，无记录或解析失败时为null
     */
    public static List<CrashInfo> getCrashHistory(Context context) {
        if (context == null) {
            return null;
        }
        String version = getPackageInfoVersionName(context);
        if (TextUtils.isEmpty(version)) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(CRASH_KEEPER_SP, Context.MODE_PRIVATE);
        // The "no-version" default makes a file with no version tag fail the comparison, so the
        // method returns null.
        String versionSp = sp.getString(KEY_CRASH_KEEPER_VERSION, "no-version");
        if (!version.equals(versionSp)) {
            return null;
        }
        //以context的类名作为存储key
        String crashInfoKeeperFileName = context.getClass().getName();
        String listJsonStr = sp.getString(crashInfoKeeperFileName, "");
        if (TextUtils.isEmpty(listJsonStr)) {
            return null;
        }
        String decodeListJson;
        List<CrashInfo> crashInfoList;
        try {
            // The stored value is Base64-encoded JSON; a decode or parse failure becomes null
            // rather than propagating.
            decodeListJson = new String(Base64.decode(listJsonStr, Base64.DEFAULT));
            //解析json成CrashInfo列表
            crashInfoList = JSON.parseArray(decodeListJson, CrashInfo.class);
        } catch (Exception e) {
            crashInfoList = null;
        }
        return crashInfoList;
    }

    public static String getPackageInfoVersionName(Context context) {
        if (context == null) {
            return "";
        }
        String versionName = "";
        try {
            // Any lookup failure leaves the empty string, which getCrashHistory treats as no
            // history.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
