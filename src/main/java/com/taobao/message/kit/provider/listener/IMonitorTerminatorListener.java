package com.taobao.message.kit.provider.listener;

import android.view.View;

/**
 * Told when a page assembles a layer view, for the page load monitor of that scene.
 */
public interface IMonitorTerminatorListener {
    void assembleLayer(String scene, String layerKey, View view);
}
