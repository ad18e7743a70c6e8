/*
 * Plain data holder pairing a list position with an item nid.
 */
package com.taobao.sns.app.favgoods.event;

import com.android.alibaba.ip.runtime.IpChange;

public class FavDeleteReqEvent {
    public static transient volatile IpChange $ipChange;
    public int mPos;
    public String nid;
}
