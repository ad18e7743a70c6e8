/*
 * Wraps a fastjson JSONObject as a quantity and reads and writes its "value" key in place, so the
 * caller's object sees every change. Each method first checks the static $ipChange hook. When the
 * hook is set, the method hands the call to its ipc$dispatch with a signature string and returns
 * that result.
 */
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public class Quantity {
    private JSONObject data;

    public static transient volatile IpChange $ipChange;

    /**
     * A null object is rejected here, so later reads never need a null check.
     */
    public Quantity(JSONObject data) {
        if (data == null) {
            throw new IllegalStateException();
        }
        this.data = data;
    }

    public int getValue() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return ((Number) change.ipc$dispatch("getValue.()I", new Object[]{this})).intValue();
        }
        // getIntValue yields 0 when "value" is absent.
        return this.data.getIntValue("value");
    }

    public void setValue(int value) {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("setValue.(I)V", new Object[]{this, new Integer(value)});
            return;
        }
        this.data.put("value", Integer.valueOf(value));
    }

    public String toString() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return (String) change.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }
        // This goes through getValue, so a set hook also shapes the text.
        return "Quantity [value=" + getValue() + "]";
    }
}
