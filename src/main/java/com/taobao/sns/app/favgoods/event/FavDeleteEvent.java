/*
 * Outcome of a favorite delete. On success it carries the row position and a FavDeleteResult; on
 * failure it carries only isRequestSuccess false.
 */
package com.taobao.sns.app.favgoods.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.app.favgoods.data.FavDeleteResultHandler;

public class FavDeleteEvent {
    public static transient volatile IpChange $ipChange;
    public FavDeleteResultHandler.FavDeleteResult mFavDeleteResult;
    public int mPos;
    public boolean isRequestSuccess;
}
