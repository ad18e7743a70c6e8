/*
 * Sets the static performance flags inherited from PurchaseSwitch, either all from a forced
 * override or from values returned by UNWEventImpl_IA.m_6 for the "new_purchase" group. It then
 * mirrors perfApm into PurchaseSwitch, records which optimizations are on as a monitoring
 * dimension set, and logs the result. getProtocolFeatures reads "protocolFeatures" from
 * OrangeConfig with an empty default.
 */
package com.taobao.android.purchase;

import telnenor.com.unweventparse.UNWEventImpl_IA;

import android.content.Context;

import androidx.annotation.Keep;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.taobao.android.purchase.core.PurchaseSwitch;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.android.ultron.datamodel.util.TimeTrace;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

@Keep
public class TBPurchaseSwitch extends PurchaseSwitch {
    /**
     * Null means no override; any non-null value wins over the looked-up values for every flag.
     */
    private static Boolean sForcePerfOpt;

    public static void initSwitch(Context context) {
        // a forced value switches all optimizations on or off together
        if (sForcePerfOpt != null) {
            perfOpt = sForcePerfOpt.booleanValue();
            TimeTrace.perfApm = sForcePerfOpt.booleanValue();
            pPreReq = sForcePerfOpt.booleanValue();
            pData = sForcePerfOpt.booleanValue();
            pPreLoad = sForcePerfOpt.booleanValue();
            pPreCreat = sForcePerfOpt.booleanValue();
        } else {
            // m_6 is called with the group, the key and the string "true", and its boolean result
            // drives the four sub-flags below.
            perfOpt = UNWEventImpl_IA.m_6("new_purchase", "perfOpt", "true");
            //only for apm
            boolean perfApm = UNWEventImpl_IA.m_6("new_purchase", "perfApm", "true");
            TimeTrace.perfApm = perfApm;

            // The four sub-flags always follow perfOpt here, while perfApm is looked up on its
            // own.
            pPreReq = perfOpt;
            pData = perfOpt;
            pPreLoad = perfOpt;
            pPreCreat = perfOpt;
        }
        PurchaseSwitch.perfApm = TimeTrace.perfApm;

        Map<String, String> dims = new HashMap<>(2);
        // Flags are appended in a fixed order, so pPreReq and pData on gives "|pPreReq|pData", and
        // all off gives "".
        String optimizationType = "";
        if (pPreReq) {
            optimizationType += "|pPreReq";
        }

        if (pData) {
            optimizationType += "|pData";
        }

        if (pPreLoad) {
            optimizationType += "|pPreLoad";
        }

        if (pPreCreat) {
            optimizationType += "|pPreCreat";
        }
        dims.put("bizType", "purchase");
        dims.put("optimizationType", optimizationType);
        perfDimensionValueSet = DimensionValueSet.fromStringMap(dims);


        // perfApm here is the shared field set just after the branch, not the local declared
        // inside the else block.
        UnifyLog.trace("purchase", "TBPurchaseSwitch", "Tmq.Switcher", "perfOpt:" + perfOpt + " perfApm:" + perfApm + " pPreReq:" + pPreReq + " pData:" + pData + " pPreLoad:" + pPreLoad + " pPreCreat:" + pPreCreat);
    }

    @Override
    public String getProtocolFeatures() {
        return OrangeConfig.getInstance().getConfig("new_purchase", "protocolFeatures", "");
    }
}
