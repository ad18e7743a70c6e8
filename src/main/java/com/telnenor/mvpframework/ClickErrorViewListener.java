package com.telnenor.mvpframework;

/**
 * Receives the tap on the refresh button of a page's error view.
 */
public interface ClickErrorViewListener {
    void clickErrorView();
}
