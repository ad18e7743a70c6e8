package com.taobao.taolive.room.ui.weex;

import android.view.View;

/**
 * Told when a room weex page has rendered, with its view, or failed to.
 */
public interface ITBLiveRenderListener {

    void renderSuccess(View view);

    void renderError(String errCode, String errMsg);
}
