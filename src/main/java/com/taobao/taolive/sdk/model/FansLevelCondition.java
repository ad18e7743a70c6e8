/*
 * Plain holder of three public strings, actionType, type and value, with no behaviour.
 */
package com.taobao.taolive.sdk.model;

import com.android.alibaba.ip.runtime.IpChange;

public class FansLevelCondition {
    public static transient volatile IpChange $ipChange;
    public String actionType;
    public String type;
    public String value;
}
