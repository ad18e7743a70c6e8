/*
 * Carries the outcome of a share: a success flag and the result object.
 */
package com.taobao.sns.app.uc.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.app.uc.dao.UCShareResult;

public class UCShareEvent {

    public boolean isSuccess;

    public UCShareResult ucShareResult;


    public static transient volatile IpChange $ipChange;

}
