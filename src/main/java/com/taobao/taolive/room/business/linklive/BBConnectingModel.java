/*
 * Plain data holder made of public fields with no behavior, typed as an INetDataObject for the
 * network layer. Every int field stays 0 and every reference stays null until it is assigned.
 */
package com.taobao.taolive.room.business.linklive;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.business.pk.PKGameStatusModel;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class BBConnectingModel implements INetDataObject {
    public static transient volatile IpChange $ipChange;
    public String bRoomId;
    public String bUserId;
    public String bizCode;
    public int startY;
    public int status;
    public int baseHeight;
    public int baseWidth;
    public int height;
    public PKGameStatusModel extend;
    public int startX;
    public int width;

    public BBConnectingModel() {
    }
}
