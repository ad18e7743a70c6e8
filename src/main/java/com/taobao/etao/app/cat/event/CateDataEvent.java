/*
 * Carries the outcome of one category list page to subscribers.
 */
package com.taobao.etao.app.cat.event;

import com.taobao.etao.app.home.v7.HomeResultV7;

public class CateDataEvent {

    public boolean isSuccess;

    public boolean isFirstPage;

    public HomeResultV7 homeResult;

}
