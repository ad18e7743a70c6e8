/*
 * Holds one static HashMap from string keys to ItemComponent objects, shared by every caller in
 * the process.
 */
package com.taobao.wireless.trade.mcart.sdk.utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;

import java.util.HashMap;

public class SaveCheckState {
    public static transient volatile IpChange $ipChange;
    public static HashMap<String, ItemComponent> saveCheckStateMap = new HashMap<>();
}
