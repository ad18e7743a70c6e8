/*
 * Implements the IUTDevice adapter by returning the device identifier that the UTDevice library
 * gives for the supplied context.
 */
package com.taobao.android.interactive.utils;

import android.content.Context;

import com.taobao.android.interactive.adapter.intf.utils.IUTDevice;
import com.ut.device.UTDevice;

public class TaoLiveUTDevice implements IUTDevice {
    @Override
    public String getUtdid(Context context) {
        return UTDevice.getUtdid(context);
    }
}
