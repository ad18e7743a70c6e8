/*
 * Holds integer view-type codes; one is defined, for the panel action bar.
 */
package com.taobao.android.purchase.ext.protocol;

public interface PurchaseViewType {
    int PANEL_ACTION_BAR = 1;
}
