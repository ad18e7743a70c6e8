/*
 * Carries one bottom-feed response from HomeBottomDataModel to its subscriber.
 */
package com.taobao.etao.app.home.v8;

public class HomeBottomItemsEvent {
    public boolean isSuccess;

    public boolean isFirstPage;

    public HomeResult homeResult;
}
