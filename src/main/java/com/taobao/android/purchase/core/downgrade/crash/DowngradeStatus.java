/*
 * Snapshot of the persisted downgrade switch and the millisecond time it was last written.
 */
package com.taobao.android.purchase.core.downgrade.crash;

public class DowngradeStatus {
    public boolean isDowngrade;
    public long downgradeTime;
}
