/*
 * Crash threshold: crashCount crashes within crashDuration milliseconds trigger downgrading.
 */
package com.taobao.android.purchase.core.downgrade.crash;

public class CrashRule {
    public int crashCount; // x次
    public long crashDuration; // Y毫秒内
}
