/*
 * Holds one picker entry: its display text and integer id.
 */
package com.alibaba.triver.basic.picker.tb;

import com.android.alibaba.ip.runtime.IpChange;

public class TBPickerData {
    public static transient volatile IpChange $ipChange;
    public String text;

    public int id;
}
