/*
 * Keeps the base downgrade decision for both the IDMContext and the bizMsg checks unchanged,
 * adding logging around it. A downgrade is logged as a "load" error; otherwise a "load" success is
 * recorded and a "renderSuccess" event is fired.
 */
package com.telnenor.order.presenter;

import com.telnenor.order.log.OrderLog;
import com.taobao.android.purchase.core.downgrade.DowngradeManager;
import com.taobao.android.ultron.datamodel.IDMContext;

public class EtaoDowngradeManager extends DowngradeManager {

    @Override
    public boolean needDowngrade(IDMContext idmContext) {

        boolean needDowngrade = super.needDowngrade(idmContext);
        if(needDowngrade) {
            OrderLog.logError("load","downgrade");
        }else {
            OrderLog.success("load");
            OrderLog.triggerEvent("renderSuccess");
        }
        return needDowngrade;
    }

    @Override
    public boolean needDowngrade(String bizMsg) {
        boolean needDowngrade = super.needDowngrade(bizMsg);
        if(needDowngrade) {
            OrderLog.logError("load","downgrade");
        }else {
            OrderLog.success("load");
            OrderLog.triggerEvent("renderSuccess");
        }
        return needDowngrade;
    }
}
