package com.taobao.message.kit.apmmonitor.business.node;

import com.taobao.message.kit.apmmonitor.business.config.CTConfiger;
import com.taobao.message.kit.apmmonitor.business.data.CountMonitorData;
import com.taobao.message.kit.apmmonitor.toolbox.ChainNode;

/**
 * First node: drops count events whose monitor point the config filters out (null goes on).
 */
public class CTFilterNode extends ChainNode<CountMonitorData, Boolean> {

    @Override
    public Object handle(CountMonitorData data) {
        if (data == null || CTConfiger.getInstance().shouldFilter(data.getMonitorPoint())) {
            return null;
        }
        return data;
    }
}
