/*
 * Single-method callback for a refresh-button click on an error view.
 */
package com.telnenor.unwdinamicxcontainer.presenter.dxcengine;

public interface IDXCErrorViewListener {
    void clickRefreshBtn();
}
