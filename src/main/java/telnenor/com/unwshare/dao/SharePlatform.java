/*
 * Enumerates share platforms. Each constant carries a lower-case code, and toString returns that
 * code instead of the constant name. UNWShareImpl keys its functions by name(), so the two
 * spellings must not be mixed when looking functions up.
 */
package telnenor.com.unwshare.dao;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 分享平台
 *
 * 微信好友     weixin
 * qq空间    qzone
 * 微博  weibo
 * qq    qq
 * 复制  copy
 */
public enum SharePlatform {
    WECHAT("weixin"),
    QZONE("qzone"),
    WEIBO("weibo"),
    QQ("qq"),

    COPY("copy");


    /**
     * The code is fixed at construction and read only by toString.
     */
    private String platform;

    SharePlatform(String platform) {
        this.platform = platform;
    }

    public static transient volatile IpChange $ipChange;

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String)change.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }

        // Example: WECHAT.toString() is "weixin", while WECHAT.name() stays "WECHAT".
        return platform;
    }

    /**
     * This always throws an InstantReloadException naming the method and its hash code, rethrown
     * unchanged through rethrow$.
     */
    public static Object ipc$super(SharePlatform platform, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "telnenor/com/unwshare/dao/SharePlatform"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
