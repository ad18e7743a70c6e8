/*
 * Pairs a success flag with an ISUserInfo result; both fields are public and start as false and
 * null.
 */
package com.taobao.sns.app.setting.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.app.setting.ISUserInfo;

public class UserInfoDataEvent {
    public static transient volatile IpChange $ipChange;

    public boolean success;

    public ISUserInfo userInfo;

}
