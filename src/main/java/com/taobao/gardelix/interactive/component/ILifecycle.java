package com.taobao.gardelix.interactive.component;

/**
 * The lifecycle that the interactive layer hands on from its room.
 */
public interface ILifecycle {

    void resume();

    void pause();

    void destroy();
}
