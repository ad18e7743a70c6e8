/*
 * Holds the eventType string that every event model shares; the getter and setter pass the call to
 * the static $ipChange when it is set, and otherwise read or write the field directly.
 */
package com.welsaNo.event.eventModel;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 事件基础定义
 */

public class BaseModel {


    public static transient volatile IpChange $ipChange;

    /**
     * eventType : utTracker
     */

    public String eventType;

    public String getEventType() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getEventType.()Ljava/lang/String;", new Object[]{this});
        }
        return eventType;
    }

    public void setEventType(String eventType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setEventType.(Ljava/lang/String;)V",
                    new Object[]{this, eventType});
        } else {
            this.eventType = eventType;
        }
    }
}
