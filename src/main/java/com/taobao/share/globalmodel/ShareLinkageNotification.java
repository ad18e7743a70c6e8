/*
 * Holds the type string of a linkage notification and the Component that triggered it. Both are
 * set only by the constructor and exposed read-only through getters.
 */
package com.taobao.share.globalmodel;

import com.android.alibaba.ip.runtime.IpChange;

public class ShareLinkageNotification {

    public static transient volatile IpChange $ipChange;
    private String type;

    private Component trigger;

    public ShareLinkageNotification(String type, Component trigger) {
        this.type = type;
        this.trigger = trigger;
    }

    public String getType() {
        IpChange ipChange = $ipChange;
        // A null hook fails the instanceof test, so the stored field is returned; otherwise
        // ipc$dispatch receives the method signature string and this, and its result is returned
        // instead.
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getType.()Ljava/lang/String;", new Object[]{this});
        }
        return type;
    }

    public Component getTrigger() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Component) ipChange.ipc$dispatch("getTrigger.()Lcom/taobao/share/globalmodel/Component;", new Object[]{this});
        }
        return trigger;
    }
}
