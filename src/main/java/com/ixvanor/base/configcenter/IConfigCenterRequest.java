package com.ixvanor.base.configcenter;

import java.util.Map;

/**
 * Sends a config query: requestItems maps each key to the lastModified of its cached content,
 * requestKeys is the same as JSON text. The answer goes back to the center's onDataReceived.
 */
public interface IConfigCenterRequest {
    void doRequest(Map<String, String> requestItems, String requestKeys, EtaoConfigCenter etaoConfigCenter);
}
