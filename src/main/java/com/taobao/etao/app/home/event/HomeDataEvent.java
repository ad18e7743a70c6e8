/*
 * Carries the outcome of one home page load: the parsed result, the tab pos it belongs to, whether
 * it was the first page, and whether the load succeeded.
 */
package com.taobao.etao.app.home.event;

import com.taobao.etao.app.home.dao.HomeResult;

public class HomeDataEvent {
    public boolean isFirstPage;
    public int pos;
    public HomeResult homeResult;
    public boolean isSuccess;
}
