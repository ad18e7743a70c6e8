/*
 * Result of a favorites-list request posted on EventCenter. favResult is filled only when
 * isRequestSuccess is true.
 */
package com.taobao.sns.app.favgoods.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.app.favgoods.data.FavCollectResultHandler;

public class FavCollectEvent {
    public static transient volatile IpChange $ipChange;
    public FavCollectResultHandler.FavResult favResult;
    public boolean isRequestSuccess;
}
