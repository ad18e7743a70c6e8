/*
 * Carries one DAI request's input and output as monitor data, records both as named params, starts
 * with a fixed error code, and picks the tree-log root node by the input's type.
 */
package com.taobao.stable.probe.proxy.monitor;

import com.taobao.stable.probe.dai.StableProbeDAIInput;
import com.taobao.stable.probe.dai.StableProbeDAIOutput;
import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeMonitorInfo;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;
import com.taobao.stable.probe.sdk.treelog.service.impl.TreeLogNodeService;

public class StableProbeDAIMonitorInfo extends StableProbeMonitorInfo {

    /**
     * DAI 请求入参数
     */
    private StableProbeDAIInput input;

    /**
     * DAI 请求返参数
     */
    private StableProbeDAIOutput output;

    public StableProbeDAIMonitorInfo(StableProbeDAIInput inputs, StableProbeDAIOutput output) {
        this.input = inputs;
        param("input", inputs);
        this.output = output;
        param("output", output);
        this.errorCode = 20000;
    }

    @Override
    public RootNode getRootNode() {
        // Starts from the inherited root node so that a null input or a failed lookup still
        // returns that default; a lookup exception is only logged.
        RootNode log = super.getRootNode();
        if (input != null) {
            try {
                log = TreeLogNodeService.getInstance().getRootNode(input.type);
            } catch (Exception e) {
                StableProbeLog.link("StableProbeElementMonitorInfo getRootNode " + e.getMessage());
            }
        }
        return log;
    }
}
