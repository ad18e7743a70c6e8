package com.taobao.gardelix.interactive.adapter;

/**
 * Opens a url of the interactive layer in the app's own router.
 */
public interface INavAdapter {

    void navToUrl(String url);
}
