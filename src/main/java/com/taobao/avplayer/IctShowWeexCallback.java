package com.taobao.avplayer;

/**
 * Shows and hides the host page's own views when the player's page components ask for it.
 */
public interface IctShowWeexCallback {

    boolean showView(String viewName, String status);

    boolean hideView(String viewName, String status);
}
