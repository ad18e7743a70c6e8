/*
 * Holds a click position with an operation type and value. The constructor sets all three, but the
 * fields stay public and writable.
 */
package com.taobao.etao.app.home.event;

import com.android.alibaba.ip.runtime.IpChange;

public class HomeExpandMoreActivityEvent {
    public static transient volatile IpChange $ipChange;
    public int clickPos;
    public String opType;
    public String opValue;

    public HomeExpandMoreActivityEvent(int clickPos, String opType, String opValue) {
        this.clickPos = clickPos;
        this.opType = opType;
        this.opValue = opValue;
    }
}
