/*
 * Deprecated static forwarder: updateNextPageProperties hands the Properties straight to TBS. When
 * an IpChange hook is set in $ipChange, the hook takes the call instead and TBS is not reached.
 */
package com.taobao.statistic;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Properties;

@Deprecated
public class UTExtendApi {
    public static transient volatile IpChange $ipChange;

    public static void updateNextPageProperties(Properties properties) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TBS.updateNextPageProperties(properties);
        } else {
            ipChange.ipc$dispatch("updateNextPageProperties.(Ljava/util/Properties;)V", new Object[]{properties});
        }
    }
}
