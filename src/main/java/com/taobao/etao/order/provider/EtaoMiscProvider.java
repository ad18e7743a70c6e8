/*
 * Supplies the purchase kit with the logged-in user id from the login service and the device utdid
 * from the device library, through static injection into MiscInfoWrapper.
 */
package com.taobao.etao.order.provider;

import android.content.Context;

import com.ta.utdid2.device.UTDevice;
import com.taobao.android.purchase.protocol.inject.definition.MiscInfo;
import com.taobao.android.purchase.protocol.inject.wrapper.MiscInfoWrapper;
import com.taobao.login4android.Login;
import com.taobao.tao.purchase.inject.Implementation;
import com.taobao.tao.purchase.inject.InjectType;

@Implementation(injectType = InjectType.STATIC, target = MiscInfoWrapper.class)
public class EtaoMiscProvider implements MiscInfo {

    @Override
    public String getUserId() {
        return Login.getUserId();
    }

    @Override
    public String getUtdid(Context context) {
        return UTDevice.getUtdid(context);
    }
}
