package com.taobao.gardelix.interactive.component;

/**
 * Told when an interactive component has rendered, or why it could not.
 */
public interface IDWLiveRenderListener {

    void onRenderSuccess(DWComponent dwComponent);

    void onRenderError(String errorInfo);
}
