/*
 * Event with no data fields; only its type reaches receivers.
 */
package com.taobao.sns.app.web;

import com.android.alibaba.ip.runtime.IpChange;

public class DetailBarRefreshEvent {
    public static transient volatile IpChange $ipChange;
}
