package com.taobao.application.common;

/**
 * Listener of page changes: the page name, its status and the time of the change.
 */
public interface IPageListener {

    void onPageChanged(String pageName, int status, long time);
}
