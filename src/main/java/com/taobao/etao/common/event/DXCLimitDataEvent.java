/*
 * Event delivering a DXCLimitResult with success, first-page flag and position.
 */
package com.taobao.etao.common.event;

import com.taobao.etao.common.dao.DXCLimitResult;

public class DXCLimitDataEvent {
    public DXCLimitResult dxcResult;
    public boolean isSuccess;
    public boolean isFirstPage;
    public int pos;
}
