package com.taobao.android.purchase.core.downgrade.crash;

/**
 * One crash of the purchase page as the crash keeper stores it (a JSON list entry): when it happened, in ms.
 */
public class CrashInfo {
    public long crashTime;
}
