/* Stand-in for the mini-program container's EventTracker (outside SDK): the container's performance and error
 * tracking; the host registers the implementation, analytics upload is not part of it here. */
package com.alibaba.ariver.kernel.api.track;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

public interface EventTracker extends Proxiable {
    Event stub(Node node, String stubName);

    Event stub(Node node, String trackId, long timestamp);

    Event cost(Node node, String key, long costTime);

    Event error(Node node, String key, String error);

    Event whiteScreen(Node node, String key, String url, Map<String, Object> params);

    Event whiteScreen(Node node, String key, String url, String h5Url, Map<String, Object> params);

    Event whiteScreen(String key, String url, Map<String, Object> params);

    Event interceptLoad(Node parentNode, String interceptName, Map<String, Object> params);

    void event(Node parentNode, Event event);

    void addAttr(Node node, String key, String value);

    void logPageAbnormal(Node rootNode);
}
