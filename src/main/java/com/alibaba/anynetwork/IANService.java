package com.alibaba.anynetwork;

import com.alibaba.anynetwork.config.ANConfig;

/**
 * A service installed into an IAnyNetwork under a key. init runs once on install with the global
 * config, updateConfig whenever new settings arrive.
 */
public interface IANService<T extends ANRequest> {

    void init(ANConfig config);

    void unInit();

    void updateConfig(ANConfig config);

    void syncRequest(T request);

    void asyncRequest(T request);

    void cancelRequest(T request);

    boolean isSupportRequest(T request);
}
