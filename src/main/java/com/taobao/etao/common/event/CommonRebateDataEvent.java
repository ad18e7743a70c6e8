/*
 * Event delivering a CommonResult with success, first-page flag and position.
 */
package com.taobao.etao.common.event;

import com.taobao.etao.common.dao.CommonResult;

public class CommonRebateDataEvent {
    public CommonResult commonResult;
    public boolean isSuccess;
    public boolean isFirstPage;
    public int pos;
}
