package com.taobao.message.kit.provider.linkmonitor;

import com.taobao.message.kit.provider.linkmonitor.moudle.CountInfo;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;

import java.util.Map;

/**
 * Follows a chain of steps (nodes) of one user's operation, with their errors and extra facts.
 */
public interface ILinkMonitorProvider {

    void monitorError(MonitorErrorInfo error, String nodeId);

    String addStartNode(String name, Map<String, Object> info, CountInfo countInfo);

    void addMonitorError(String nodeId, MonitorErrorInfo monitorErrorInfo);

    void addCompleteNode(String nodeId);

    String addStartNodeIfNotExist(String name, Map<String, Object> info, CountInfo countInfo);

    void addNodeExtInfo(String nodeId, Map<String, Object> info);
}
