/*
 * Subclass of StableProbeMonitorService that adds no members and inherits all behaviour unchanged.
 */
package com.taobao.stable.probe.service;

import com.taobao.stable.probe.sdk.service.StableProbeMonitorService;

public class TBMsgMonitorService extends StableProbeMonitorService {

}
