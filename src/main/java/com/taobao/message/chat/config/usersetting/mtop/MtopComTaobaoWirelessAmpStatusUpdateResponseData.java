/*
 * Holds the status update reply's only value, the public boolean result, which is false until
 * something sets it.
 */
package com.taobao.message.chat.config.usersetting.mtop;

import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopComTaobaoWirelessAmpStatusUpdateResponseData implements IMTOPDataObject {
    public static transient volatile IpChange $ipChange;
    public boolean result;

    public MtopComTaobaoWirelessAmpStatusUpdateResponseData() {
    }
}
