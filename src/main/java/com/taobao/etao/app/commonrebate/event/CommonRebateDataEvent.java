/*
 * Outcome of one page load; pos names the pager page, and homeResult is set only when isSuccess is
 * true.
 */
package com.taobao.etao.app.commonrebate.event;

import com.taobao.etao.app.home.dao.HomeResult;

public class CommonRebateDataEvent {
    public int pos;
    public boolean isSuccess;
    public boolean isFirstPage;
    public HomeResult homeResult;
}
