package com.alibaba.security.rp.utils;

/**
 * Told when the liveness service is bound and when it goes away.
 */
public interface ILivenessServiceConnCallback {
    void onConnection();

    void onDisConnection();
}
