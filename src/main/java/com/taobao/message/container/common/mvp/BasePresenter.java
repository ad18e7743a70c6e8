package com.taobao.message.container.common.mvp;

/**
 * A presenter's lifecycle: start() when its component mounts, end() when it unmounts.
 */
public interface BasePresenter {
    void start();

    void end();
}
