/*
 * Plain data holder that is typed as an MTOP data object, with public string fields for an
 * account's id, name, head image and vscore.
 */
package com.taobao.taolive.uikit.cardsuite.data;

import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BroadCaster implements IMTOPDataObject {
    public static transient volatile IpChange $ipChange;
    public String accountId;
    public String accountName;
    public String headImg;
    public String vscore;
}
