/*
 * Serializable model for one rebase entry, with fastjson key names fixed by @JSONField so the JSON
 * keys stay as written even if the Java fields are renamed.
 */
package com.taobao.message.launcher.init.sync.datatype.imcmd.command;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

@Keep
public class SyncRebaseItemModel implements Serializable {
    public static transient volatile IpChange $ipChange;
    @JSONField(name = "syncDataType")
    public String syncDataType;
    @JSONField(name = "syncId")
    public long syncId;
    @JSONField(name = "syncNamespace")
    public int syncNamespace;
}
