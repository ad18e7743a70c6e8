package com.taobao.message.ui.biz.mediapick.view;

/**
 * Told when an item of the gallery grid was checked or unchecked.
 */
public interface OnCheckChangedListener {
    void OnCheckChanged();
}
