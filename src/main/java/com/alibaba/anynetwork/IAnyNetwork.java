/*
 * Routes work to services kept under keys: they are installed and removed by key, config goes to
 * one or all of them, and requests are sent or cancelled.
 */
package com.alibaba.anynetwork;

import com.alibaba.anynetwork.config.ANConfig;

/**
 * Routes requests to the services installed under their keys.
 */
public interface IAnyNetwork {

    void installService(String serviceKey, IANService service);

    void uninstallService(String serviceKey);

    void updateAllConfig(ANConfig config);

    void updateConfig(String serviceKey, ANConfig config);

    void syncRequest(ANRequest request);

    void asyncRequest(ANRequest request);

    void cancelRequest(ANRequest request);
}
