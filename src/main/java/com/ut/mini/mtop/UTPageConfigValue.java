/*
 * Plain holder of public mutable fields: a separator string and a list of string values, both
 * initially empty.
 */
package com.ut.mini.mtop;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class UTPageConfigValue {
    public static transient volatile IpChange $ipChange;
    public String separator = "";
    public List<String> valueList = new ArrayList<>();
}
