/*
 * Carries a home-list load outcome: a success flag and the parsed result.
 */
package com.taobao.etao.app.home.v8;

import com.android.alibaba.ip.runtime.IpChange;

public class HomeTopItemsEvent {
    public static transient volatile IpChange $ipChange;
    public boolean isSuccess;
    public HomeResult homeResult;
}
