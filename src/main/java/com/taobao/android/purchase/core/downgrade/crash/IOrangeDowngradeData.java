package com.taobao.android.purchase.core.downgrade.crash;

/**
 * The remote settings of the crash downgrade: how many crashes in how long downgrade the page, and how long the
 * downgrade lasts (ms).
 */
public interface IOrangeDowngradeData {
    CrashRule getOrangeCrashLimit();

    long getOrangeDowngradeRecoveryTime();
}
