/*
 * A dig-subtype message that carries a map from string keys to long counts. It converts between
 * that map and protobuf-nano CountInfo bytes held in the inherited data field. toData serializes
 * value into those bytes, and fromData parses them back, so value must be set before toData and
 * data before fromData.
 */
package com.taobao.tao.powermsg.common;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1;

import java.util.Map;

public class CountPowerMessage extends PowerMessage {
    public static transient volatile /* synthetic */ IpChange $ipChange;

    /**
     * These type and data fields hide the inherited fields of the same name; toData and fromData
     * read and write only the inherited ones through super, so these stay at their defaults.
     */
    public int type;
    public byte[] data;
    public Map<String, Long> value;

    public CountPowerMessage() {
        super.type = Constant.SubType.dig;
    }

    @Override
    public void toData() {
        // When a patch object is installed in $ipChange, the call goes to it with the method
        // signature string and this, and the local body is skipped.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("toData.()V", new Object[]{this});
            return;
        }
        // The type is set again here, so a message whose type was changed after construction is
        // still sent as dig.
        super.type = Constant.SubType.dig;
        SysBizV1.CountInfo info = new SysBizV1.CountInfo();
        info.value = value;
        super.data = SysBizV1.CountInfo.toByteArray(info);
    }

    @Override
    public void fromData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("fromData.()V", new Object[]{this});
            return;
        }
        try {
            SysBizV1.CountInfo info = SysBizV1.CountInfo.parseFrom(super.data);
            value = info.value;
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every method name reaches the throw: hashCode only feeds the message, and the exception goes
     * through rethrow$ so it leaves unchecked.
     */
    public static Object ipc$super(CountPowerMessage countPowerMessage, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/powermsg/common/CountPowerMessage"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
