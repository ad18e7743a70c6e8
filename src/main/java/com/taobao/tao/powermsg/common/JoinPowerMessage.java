/*
 * A state-subtype message that reports join and leave activity on a topic. It holds the total and
 * online counts, a string map of users who joined or left, and a page-view counter. toData copies
 * these four values into a protobuf-nano JoinNotify and stores its bytes in the inherited data
 * field, and fromData parses those bytes back into the same four fields. As a result, the fields
 * must be filled before toData and data before fromData.
 */
package com.taobao.tao.powermsg.common;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1;

import java.util.Map;

/**
 * 表示加入退出topic相关通知
 */
public class JoinPowerMessage extends PowerMessage {
    public static transient volatile /* synthetic */ IpChange $ipChange;

    /**
     * These fields hide the inherited type and data; only the inherited ones are used by toData
     * and fromData.
     */
    public int type;
    public byte[] data;

    /**
     * 总共订阅数量
     */
    public int totalCount;
    /**
     * 总共在线数量
     */
    public int onlineCount;
    /**
     * 出现加入或者退出的数据
     */
    public Map<String, String> addUsers;
    /**
     * pv计数器
     */
    public long pageViewCount;

    public JoinPowerMessage() {
        // The base type is state from construction on, so a message built here is tagged even if
        // toData is never called.
        super.type = Constant.SubType.state;
    }

    @Override
    public void toData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("toData.()V", new Object[]{this});
            return;
        }
        // The type is set again so the bytes and the tag always match, even if type was changed
        // after construction.
        super.type = Constant.SubType.state;
        SysBizV1.JoinNotify join = new SysBizV1.JoinNotify();
        join.totalCount = totalCount;
        join.onlineCount = onlineCount;
        // The map reference is handed over as is, so changes made to addUsers before toByteArray
        // runs appear in the bytes.
        join.addUsers = addUsers;
        join.pageViewCount = pageViewCount;
        super.data = SysBizV1.JoinNotify.toByteArray(join);
    }

    @Override
    public void fromData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("fromData.()V", new Object[]{this});
            return;
        }
        try {
            // All four fields are assigned only after the parse succeeds, so a failed parse leaves
            // every field as it was.
            SysBizV1.JoinNotify join = SysBizV1.JoinNotify.parseFrom(super.data);
            totalCount = join.totalCount;
            onlineCount = join.onlineCount;
            addUsers = join.addUsers;
            pageViewCount = join.pageViewCount;
        } catch (InvalidProtocolBufferNanoException e) {
            // A parse failure is printed and not rethrown; callers cannot tell from the return
            // that the fields were not updated.
            e.printStackTrace();
        }
    }

    /**
     * Every method name ends in the InstantReloadException, sent on through rethrow$ unchecked.
     */
    public static Object ipc$super(JoinPowerMessage joinPowerMessage, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/powermsg/common/JoinPowerMessage"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
