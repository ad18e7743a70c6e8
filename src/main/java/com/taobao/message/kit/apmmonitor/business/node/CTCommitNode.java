/*
 * Forwards each non-null record to the monitor adapter as a count of one under
 * "mmonitors"/"ctcount", keyed by the record's dimension. It then returns the same record so the
 * next node can use it, and null input yields null.
 */
package com.taobao.message.kit.apmmonitor.business.node;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.business.data.CTForCommitData;
import com.taobao.message.kit.apmmonitor.toolbox.ChainNode;

/**
 * Reports each counted event of a dimension to the monitor adapter.
 */
public class CTCommitNode extends ChainNode<CTForCommitData, Boolean> {

    @Override
    public Object handle(CTForCommitData data) {
        if (data == null) {
            return null;
        }
        // With no monitor adapter configured, nothing is counted but the record is still passed
        // on.
        if (ConfigManager.getInstance().getMonitorAdapter() != null) {
            ConfigManager.getInstance().getMonitorAdapter().commitCount("mmonitors", "ctcount", data.getDimen(), 1);
        }
        return data;
    }
}
