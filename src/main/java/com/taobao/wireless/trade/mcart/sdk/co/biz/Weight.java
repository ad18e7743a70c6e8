/*
 * Wraps a JSONObject that holds a titled weight, with getters and setters for "title" and "value"
 * that act directly on the caller's object. Each method routes to the static $ipChange hook's
 * ipc$dispatch when the hook is set. It passes the receiver and any argument in an Object array,
 * with a signature string that names the method and its types.
 */
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public class Weight {
    private JSONObject data;

    public static transient volatile IpChange $ipChange;

    /**
     * Null data throws IllegalStateException at construction.
     */
    public Weight(JSONObject data) {
        if (data == null) {
            throw new IllegalStateException();
        }
        this.data = data;
    }

    public String getTitle() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return (String) change.ipc$dispatch("getTitle.()Ljava/lang/String;", new Object[]{this});
        }
        return this.data.getString("title");
    }

    public long getValue() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return ((Number) change.ipc$dispatch("getValue.()J", new Object[]{this})).longValue();
        }
        // An absent "value" reads as 0.
        return this.data.getLongValue("value");
    }

    public void setTitle(String title) {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("setTitle.(Ljava/lang/String;)V", new Object[]{this, title});
            return;
        }
        this.data.put("title", title);
    }

    public void setValue(long value) {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            // The long is boxed so it fits the Object array; "(J)V" marks a long argument.
            change.ipc$dispatch("setValue.(J)V", new Object[]{this, new Long(value)});
            return;
        }
        this.data.put("value", Long.valueOf(value));
    }

    public String toString() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return (String) change.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }
        // The text is built through the getters, so title "net" and value 500 give "Weight
        // [title=net,value=500]".
        return "Weight [title=" + getTitle() + ",value=" + getValue() + "]";
    }
}
