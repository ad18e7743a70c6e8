/*
 * Event carrying an arbitrary tag object, set at construction and read through the public field.
 */
package com.taobao.sns.views.base;

import com.android.alibaba.ip.runtime.IpChange;

public class ViewContainerRefreshDataEvent {
    public static transient volatile IpChange $ipChange;
    public Object tag;

    public ViewContainerRefreshDataEvent(Object tag) {
        this.tag = tag;
    }
}
