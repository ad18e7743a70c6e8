package com.taobao.taolive.room.ui.weex;

/**
 * Told when the weex template of a room page has rendered.
 */
public interface ITBLiveWXTemplateRenderListener {
    void templateRenderSuccess();
}
