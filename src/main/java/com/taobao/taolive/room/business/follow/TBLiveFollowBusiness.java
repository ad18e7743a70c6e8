/*
 * Follows, unfollows and checks follow status for one account through an IFollowBusiness built by
 * GardeLixAdapters, with this object registered as its network listener. Results come back through
 * onSuccess, which records the outcome in a static cache keyed by account id, shows a toast after
 * a follow, and then passes the callback on to an optional caller listener. Static methods let
 * other code update, read or clear that cache without an instance; it is a plain HashMap shared by
 * every instance.
 */
package com.taobao.taolive.room.business.follow;

import android.text.TextUtils;
import android.widget.Toast;

import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.business.IFollowBusiness;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.account.FollowDetailResponse;
import com.taobao.taolive.room.business.account.FollowDetailResponseData;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;

import java.util.HashMap;

public class TBLiveFollowBusiness implements INetworkListener {
    /**
     * When a patch object is set here, each method forwards to it through ipc$dispatch instead of
     * running its own body; the static methods pass no instance in the argument array.
     */
    public static transient volatile IpChange $ipChange;
    private static HashMap<String, Boolean> sFollowCache = new HashMap();//key: account id, value: true:follow, false:unfollow
    private IFollowBusiness mFollowBusiness;
    private String mAccountId;
    /**
     * Passed through to follow and unFollow; the one-argument constructor sets it to 0.
     */
    private int mAccountType;
    /**
     * Sent only with follow requests; null unless the four-argument constructor supplies it.
     */
    private String mOriginPage;
    /**
     * Optional; receives every callback after any cache update, and when null nothing is
     * forwarded.
     */
    private INetworkListener mListener;

    public TBLiveFollowBusiness(String accountId) {
        this(accountId, 0, (String) null, (INetworkListener) null);
    }

    public TBLiveFollowBusiness(String accountId, int accountType) {
        this(accountId, accountType, (String) null, (INetworkListener) null);
    }

    public TBLiveFollowBusiness(String accountId, int accountType, String originPage, INetworkListener networkListener) {
        this.mAccountId = accountId;
        this.mAccountType = accountType;
        this.mOriginPage = originPage;
        this.mListener = networkListener;
        // The fields are set before the adapter is built, and this is passed as its listener so it
        // can report back through the INetworkListener callbacks below.
        this.mFollowBusiness = GardeLixAdapters.getFollowBusiness().constructor(this);
    }

    public void follow() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("follow.()V", new Object[]{this});
        } else if (!TextUtils.isEmpty(this.mAccountId)) {
            this.mFollowBusiness.follow(this.mAccountId, this.mAccountType, this.mOriginPage);
        }
    }

    public void unFollow() {
        if (!($ipChange instanceof IpChange) || $ipChange == null) {
            if (!TextUtils.isEmpty(this.mAccountId)) {
                this.mFollowBusiness.unFollow(this.mAccountId, this.mAccountType);
            }
            return;
        }
        $ipChange.ipc$dispatch("unFollow.()V", new Object[]{this});
    }

    public void isFollow() {
        if (!($ipChange instanceof IpChange) || $ipChange == null) {
            if (!TextUtils.isEmpty(this.mAccountId)) {
                // Only starts the query; nothing is returned here, and the answer arrives in
                // onSuccess as request type 30, which caches it.
                this.mFollowBusiness.isFollow(this.mAccountId);
            }
            return;
        }
        $ipChange.ipc$dispatch("isFollow.()V", new Object[]{this});
    }

    public static void updateFollow(String accountId, boolean follow) {
        if (!($ipChange instanceof IpChange) || $ipChange == null) {
            // Empty ids are ignored; a repeated id simply overwrites the earlier value.
            if(!TextUtils.isEmpty(accountId))
            {
                sFollowCache.put(accountId, follow);
            }
            return;
        }
        $ipChange.ipc$dispatch("updateFollow.(Ljava/lang/String;Z)V", new Object[]{accountId, new Boolean(follow)});
    }

    public static boolean checkFollowFromCache(String accountId) {
        if (!($ipChange instanceof IpChange) || $ipChange == null) {
            if (TextUtils.isEmpty(accountId)) {
                return false;
            }
            // An account never recorded reads as not followed, just like an explicit false, so
            // false cannot tell unknown from unfollowed.
            Boolean bool = sFollowCache.get(accountId);
            if (bool != null) {
                return bool.booleanValue();
            }
            return false;
        }
        return (Boolean) $ipChange.ipc$dispatch("checkFollowFromCache.(Ljava/lang/String;)Z", new Object[]{accountId});
    }

    public static void clearCache() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("clearCache.()V", new Object[0]);
        } else {
            // Drops all entries; afterwards checkFollowFromCache returns false for every id until
            // new results are stored.
            sFollowCache.clear();
        }
    }

    //requestType 10: follow, 20: unfollow, 30: follow detail
    @Override
    public void onSuccess(int requestType, NetResponse response, NetBaseOutDo data, Object retData) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), response, data, retData});
            return;
        }
        if (requestType == 10)
        {
            // A follow success shows a short toast from the application context before caching
            // true.
            Toast.makeText(GardeLixAdapters.getGlobalAdapter().getApplication(), R.string.agg, Toast.LENGTH_SHORT).show();
            if (!TextUtils.isEmpty(this.mAccountId)) {
                sFollowCache.put(this.mAccountId, Boolean.valueOf(true));
            }
        } else if (requestType == 20)
        {
            if (!TextUtils.isEmpty(this.mAccountId)) {
                sFollowCache.put(this.mAccountId, Boolean.valueOf(false));
            }
        } else if (requestType == 30 && !TextUtils.isEmpty(this.mAccountId) && (data instanceof FollowDetailResponse)) {
            FollowDetailResponseData rdata = ((FollowDetailResponse)  data).getData();
            if (rdata != null)
            {
                sFollowCache.put(this.mAccountId, rdata.follow);
            }
        }
        // Forwarding happens after the cache write and for every request type, including ones not
        // matched above, so the listener already sees the updated cache.
        if (this.mListener != null) {
            this.mListener.onSuccess(requestType, response, data, retData);
        }
    }

    @Override
    public void onError(int requestType, NetResponse response, Object retData) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), response, retData});
            return;
        }
        // Errors leave the cache untouched and are only passed on.
        if (this.mListener != null) {
            this.mListener.onError(requestType, response, retData);
        }
    }

    @Override
    public void onSystemError(int requestType, NetResponse response, Object retData) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), response, retData});
            return;
        }
        // System errors are handled exactly like ordinary errors, including any patch dispatch in
        // onError.
        onError(requestType, response, retData);
    }
}
