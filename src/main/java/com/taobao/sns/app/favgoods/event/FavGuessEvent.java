/*
 * Plain data holder pairing a FavGuessDataModel result with a flag for whether that request
 * succeeded.
 */
package com.taobao.sns.app.favgoods.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.app.favgoods.dao.FavGuessDataModel;

public class FavGuessEvent {
    public static transient volatile IpChange $ipChange;
    public FavGuessDataModel.FavGuessResult favGuessResult;
    public boolean isRequestSuccess;
}
