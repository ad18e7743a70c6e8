/*
 * Plain holder for a shortcut's icon resource id, name and url. The values are set once in the
 * constructor but stay public and mutable.
 */
package com.taobao.sns.flavor;

import com.android.alibaba.ip.runtime.IpChange;

public class ShortCutInfo {
    public static transient volatile IpChange $ipChange;
    public int iconId;
    public String name;
    public String url;

    public ShortCutInfo(int iconId, String name, String url) {
        this.iconId = iconId;
        this.name = name;
        this.url = url;
    }
}
