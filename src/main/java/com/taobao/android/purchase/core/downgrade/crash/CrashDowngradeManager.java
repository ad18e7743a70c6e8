/*
 * Decides whether the purchase flow should be downgraded after repeated crashes, using a switch
 * persisted through CrashDowngradeUtils and limits read from IOrangeDowngradeData.
 * isCrashDowngrade first reads the stored switch: if it is on, it stays on until the configured
 * recovery time has passed since it was set, and then it is written back as off. If it is off, the
 * stored crash history is counted against the crash rule, and a positive result turns the switch
 * on with the current time. Both the context and the data source must be non-null, otherwise every
 * check reports no downgrade.
 */
package com.taobao.android.purchase.core.downgrade.crash;

import android.content.Context;

import java.util.List;

public class CrashDowngradeManager {

    private Context mContext;
    private IOrangeDowngradeData mOrangeData;

    //对外暴露的构造函数
    public CrashDowngradeManager(Context context, IOrangeDowngradeData orangeDataCenter) {
        mContext = context;
        mOrangeData = orangeDataCenter;
    }


    /**
     * 外部接口，判断是否需要因异常所致的降级。
     */
    public boolean isCrashDowngrade() {
        boolean isCrashDowngrade = false;
        if (mContext != null && mOrangeData != null) {
            //1.查询downgradeSP
            DowngradeStatus downgradeStatus = CrashDowngradeUtils.getDowngradeStatus(mContext);
            if (downgradeStatus != null && downgradeStatus.isDowngrade) {
                //2.虽然已经被置为降级了，但是如果到了恢复降级的时间，则置为不降级
                isCrashDowngrade = !isRecoveryDowngrade(downgradeStatus);
            } else {
                //1.1 尚未降级时，根据崩溃记录判断是否需要降级
                isCrashDowngrade = crashInfoDowngrade();
                if (isCrashDowngrade) {
                    CrashDowngradeUtils.setDowngradeSP(mContext, true, System.currentTimeMillis());
                }
            }
        }
        return isCrashDowngrade;
    }

    /**
     * 是否需要恢复降级,从降级（true）到不降级(false)
     *
     * @param downgradeStatus 当前降级状态
     * @return true表示已到恢复时间并已重置降级开关
     */
    private boolean isRecoveryDowngrade(DowngradeStatus downgradeStatus) {
        if (downgradeStatus == null || !downgradeStatus.isDowngrade || mContext == null || mOrangeData == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        long recoveryTime = mOrangeData.getOrangeDowngradeRecoveryTime();
        // Example: switch set at 1000 with a recovery time of 500; at now=1600 the gap of 600
        // exceeds 500, so the switch is reset and stamped with 1600.
        if (now - downgradeStatus.downgradeTime > recoveryTime) {
            //如果达到重置时间，则重置降级开关，并return true表示恢复
            CrashDowngradeUtils.setDowngradeSP(mContext, false, now);
            return true;
        }
        return false;
    }


    /**
     * 根据规则配置，判断crash降级信息，是否在规则范围内，需要降级。
     */
    public boolean crashInfoDowngrade() {
        boolean isCrashDowngrade = false;
        if (mOrangeData == null || mContext == null) {
            return false;
        }
        //异常降级信息
        List<CrashInfo> crashInfoList = CrashDowngradeUtils.getCrashHistory(mContext);
        if (crashInfoList == null || crashInfoList.size() < 1) {
            return false;
        }

        CrashRule crashRule = mOrangeData.getOrangeCrashLimit();
        // With crashCount 3 and only 2 stored records, this returns false before any timestamps
        // are examined.
        if (crashInfoList.size() < crashRule.crashCount) {
            //存储的异常次数已经小于设定值，时间段内的次数必然小于设定值
            return false;
        }
        // Only records strictly newer than this bound are counted, e.g. now=10000 and duration
        // 3000 counts crashes after 7000.
        long xMinTime = System.currentTimeMillis() - crashRule.crashDuration;
        //只统计上次降级开关时间之后的日志，避免重置后立即再次触发降级
        DowngradeStatus downgradeStatus = CrashDowngradeUtils.getDowngradeStatus(mContext);
        if (downgradeStatus != null) {
            xMinTime = downgradeStatus.downgradeTime > xMinTime ? downgradeStatus.downgradeTime : xMinTime;
        }
        int realCrashCountInDuration = 0;
        for (CrashInfo crashInfo : crashInfoList) {
            if (crashInfo.crashTime > xMinTime) {
                realCrashCountInDuration++;
            }
        }
        if (realCrashCountInDuration >= crashRule.crashCount) {
            isCrashDowngrade = true;
        }
        return isCrashDowngrade;
    }

    public void setOrangeData(IOrangeDowngradeData orangeData) {
        mOrangeData = orangeData;
    }
}
