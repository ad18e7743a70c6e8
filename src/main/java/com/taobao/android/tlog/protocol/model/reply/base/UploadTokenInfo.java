/*
 * Carries upload token details as an insertion-ordered string map, plus a public fileInfo field
 * that ties the token to a file. Entries go in through a chainable set, which an installed
 * hot-patch handler can take over.
 */
package com.taobao.android.tlog.protocol.model.reply.base;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tlog.protocol.model.request.base.FileInfo;

import java.util.LinkedHashMap;

/**
 * 上传Token信息
 */
public class UploadTokenInfo extends LinkedHashMap<String, String> {

    public static transient volatile IpChange $ipChange;
    private static final long serialVersionUID = 1L;

    /**
     * 文件Info
     */
    public FileInfo fileInfo;

    /**
     * <p>添加元素</p>
     */
    public UploadTokenInfo set(String key, String value) {
        IpChange change = UploadTokenInfo.$ipChange;
        if (change != null && (change instanceof IpChange)) {
            // The dispatch string names the method and its JVM signature, so the handler can pick
            // the matching replacement. The handler's result is cast and returned as this method's
            // result.
            return (UploadTokenInfo)change.ipc$dispatch("set.(Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/android/tlog/protocol/model/reply/base/UploadTokenInfo;", new Object[]{this, key, value});
        }

        this.put(key, value);
        return this;
    }

    /**
     * Super-call entry for the hot-patch runtime; no super method is dispatchable here.
     */
    public static Object ipc$super(UploadTokenInfo instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/android/tlog/protocol/model/reply/base/UploadTokenInfo"));
        } catch (Throwable undeclared$) {
            // rethrow$ never returns. Its RuntimeException return type only lets this line be
            // written as a throw. The erased cast lets the original throwable, checked or not,
            // leave without being declared.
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
