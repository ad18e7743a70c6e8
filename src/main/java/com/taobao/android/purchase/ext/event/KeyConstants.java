/*
 * Defines the mappingData key string as a shared constant.
 */
package com.taobao.android.purchase.ext.event;

import com.android.alibaba.ip.runtime.IpChange;

public class KeyConstants {

    public static transient volatile IpChange $ipChange;
    public static final String MAPPING_DATA = "mappingData";
}
