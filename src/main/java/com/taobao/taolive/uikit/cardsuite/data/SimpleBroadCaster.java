/*
 * Plain data holder that is typed as an MTOP data object, with public string fields for an
 * account's id, name, nickname, fan count, follow state, head image and the taoKe, tmall, type and
 * v values.
 */
package com.taobao.taolive.uikit.cardsuite.data;

import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SimpleBroadCaster implements IMTOPDataObject {
    public static transient volatile IpChange $ipChange;
    public String accountId;
    public String accountName;
    public String fansNum;
    public String follow;
    public String headImg;
    public String taoKe;
    public String tbNick;
    public String tmall;
    public String type;
    public String v;
}
