package com.taobao.message.kit.apmmonitor.business.node;

import com.taobao.message.kit.apmmonitor.business.config.CTConfiger;
import com.taobao.message.kit.apmmonitor.business.data.CTForCommitData;
import com.taobao.message.kit.apmmonitor.toolbox.ChainNode;
import com.taobao.message.kit.util.MessageLog;

/**
 * Last node: answers whether a dimension went over its per-minute alarm threshold, and logs it
 * when it did.
 */
public class CTAlarmNode extends ChainNode<CTForCommitData, Boolean> {

    @Override
    public Object handle(CTForCommitData data) {
        if (data == null) {
            return false;
        }
        Integer threshold = CTConfiger.getInstance().getAlarmThreshold(data.getDimen());
        if (threshold != null && data.getMinuteMaxCount() > threshold) {
            MessageLog.e("mmonitors", "alarm " + data.getDimen() + " count " + data.getMinuteMaxCount() + " > " + threshold);
            return true;
        }
        return false;
    }
}
