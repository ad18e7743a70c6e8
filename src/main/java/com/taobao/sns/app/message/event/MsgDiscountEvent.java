/*
 * Carries a discount-message result, a success flag, and a list position that stays -1 unless the
 * sender sets it.
 */
package com.taobao.sns.app.message.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.app.message.dao.MsgDiscountDataHandle;

public class MsgDiscountEvent {
    public static transient volatile IpChange $ipChange;
    public MsgDiscountDataHandle.Result mResult;
    public boolean isRequestSuccess;

    public int mPos = -1;

}
