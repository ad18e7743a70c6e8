/*
 * Describes a remotely held file by adding two things to the inherited file description: a storage
 * type string and a StorageInfo map of storage details. Both fields are public and start null.
 */
package com.taobao.android.tlog.protocol.model.reply.base;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tlog.protocol.model.request.base.FileInfo;

/**
 * 远程文件信息
 */
public class RemoteFileInfo extends FileInfo {

    public static transient volatile IpChange $ipChange;

    /**
     * 存储的类型
     */
    public String storageType;

    /**
     * <p>存储信息</p>
     */
    public StorageInfo storageInfo;

    /**
     * Super-call entry for the hot-patch runtime; no super method is dispatchable here.
     */
    public static Object ipc$super(RemoteFileInfo instance, String methodName, Object... args) {
        try {
            // No method can be matched, so every call throws InstantReloadException naming the
            // method and its hash. A null methodName fails one step earlier with a
            // NullPointerException. The catch passes either exception on unchanged.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/android/tlog/protocol/model/reply/base/RemoteFileInfo"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
