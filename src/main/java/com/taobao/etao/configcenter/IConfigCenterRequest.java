package com.taobao.etao.configcenter;

import java.util.Map;

/**
 * Sends a config request: pList is the JSON of item key to the lastModified held locally. The
 * answer goes back to ConfigCenter.dealWithResult with the same requestItems.
 */
public interface IConfigCenterRequest {
    void doRequest(Map<String, String> requestItems, String pList, String ttid, boolean isReal);
}
