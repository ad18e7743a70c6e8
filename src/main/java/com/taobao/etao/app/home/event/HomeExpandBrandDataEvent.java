/*
 * Plain carrier for a brand data request's result: items, whether more exist, whether the request
 * succeeded, and two positions.
 */
package com.taobao.etao.app.home.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.common.factor.CommonItemInfo;

import java.util.List;

public class HomeExpandBrandDataEvent {
    public static transient volatile IpChange $ipChange;
    public int clickPos;
    public boolean hasMore;
    public boolean isReqSuccess;
    public List<CommonItemInfo> items;
    public int pos;
}
