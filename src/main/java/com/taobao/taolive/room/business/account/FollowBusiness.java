/*
 * Sends follow and unfollow requests for a public account through the inherited startRequest. Each
 * request is tagged with a code (10 for follow, 20 for unfollow) so the listener given to the
 * constructor can tell the replies apart. Each public method first reads the static $ipChange
 * hook. When the hook is set, the call goes to it by a signature string and the local body is
 * skipped.
 */
package com.taobao.taolive.room.business.account;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class FollowBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;
    public static final int ACCOUNT_TYPE_DAREN = 2;
    public static final int ACCOUNT_TYPE_SHOP = 1;
    public static final String ORIGIN_PAGE_BROADCAST_WATCH = "broadcastwatch";
    public static final String ORIGIN_PAGE_LIVE_WATCH = "livewatch";
    public static final int REQ_FOLLOW = 10;
    public static final int REQ_UNFOLLOW = 20;

    public FollowBusiness(INetworkListener listener) {
        super(listener);
    }

    public void follow(String pubAccountId, int accountType, String originPage) {
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            FollowRequest followRequest = new FollowRequest();
            followRequest.pubAccountId = pubAccountId;
            followRequest.accountType = accountType;
            followRequest.originPage = originPage;
            // Uses the literal 10, which equals REQ_FOLLOW, and passes null as the third argument.
            startRequest(10, followRequest, null);
            return;
        }
        change.ipc$dispatch("follow.(Ljava/lang/String;ILjava/lang/String;)V", new Object[]{this, pubAccountId, Integer.valueOf(accountType), originPage});
    }

    public void unFollow(String pubAccountId, int accountType) {
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            // Only pubAccountId is set here, so accountType reaches nothing but the hook branch
            // below.
            UnFollowRequest unFollowRequest = new UnFollowRequest();
            unFollowRequest.pubAccountId = pubAccountId;
            // The literal 20 equals REQ_UNFOLLOW.
            startRequest(20, unFollowRequest, null);
            return;
        }
        change.ipc$dispatch("unFollow.(Ljava/lang/String;I)V", new Object[]{this, pubAccountId, Integer.valueOf(accountType)});
    }

    /**
     * No method key matches, so this always throws InstantReloadException naming the key, its hash
     * code and this class. rethrow$ passes it on unchecked, and a null methodKey fails earlier
     * with NullPointerException.
     */
    public static Object ipc$super(FollowBusiness business, String methodKey, Object... args) {
        try {
            methodKey.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodKey, Integer.valueOf(methodKey.hashCode()), "com/taobao/taolive/room/business/account/FollowBusiness"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without wrapping it in a checked exception
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast lets the original throwable escape unchanged, so the declared
        // RuntimeException return is never produced.
        throw (T) thrown;
    }
}
