package com.taobao.monitor.adapter.device;

/**
 * One part of the device evaluation (memory, OpenGL ...) giving its score.
 */
public interface ApmCalScore {
    int getScore();
}
