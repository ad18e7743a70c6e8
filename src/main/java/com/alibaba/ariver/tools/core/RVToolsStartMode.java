/*
 * Two start modes, remote and offline, each carrying a numeric code.
 */
package com.alibaba.ariver.tools.core;

public enum RVToolsStartMode {
    /**
     * 远端开发
     */
    NETWORK(1),
    /**
     * 离线开发
     */
    OFFLINE(2);

    private int mode;

    RVToolsStartMode(int mode) {
        this.mode = mode;
    }
}
