/*
 * Holds the response payload as a single public MtopResponseValue field with no accessors, so code
 * reads and writes it directly; it starts null.
 */
package com.taobao.message.x.decoration.inputmenu.resourcefetcher.mtop;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.x.decoration.inputmenu.resourcefetcher.mtop.data.MtopResponseValue;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaChattingPlatformDynamicResourceResponseData implements IMTOPDataObject {

    public transient volatile static IpChange $ipChange;
    public MtopResponseValue value;

}
