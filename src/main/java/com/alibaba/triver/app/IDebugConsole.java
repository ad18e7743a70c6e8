package com.alibaba.triver.app;

/** An app that can show or hide its debug panel (the vConsole of a debug build). */
public interface IDebugConsole {
    void showDebugPanel(boolean show);
}
