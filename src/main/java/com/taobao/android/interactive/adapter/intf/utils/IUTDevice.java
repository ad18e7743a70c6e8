package com.taobao.android.interactive.adapter.intf.utils;

import android.content.Context;

/**
 * Gives the device id used in tracking and requests.
 */
public interface IUTDevice {
    String getUtdid(Context context);
}
