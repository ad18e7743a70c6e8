package com.taobao.taolive.room.ui.weexcomponent;

/**
 * Told when a room component's view is shown or hidden, with the height it takes.
 */
public interface OnViewVisible {

    void visible(boolean visible, int height);
}
