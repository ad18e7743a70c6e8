package com.gardelix.adapter.utils;

import android.content.Context;

/**
 * 设备标识。
 */
public interface IUTDevice {

    String getUtdid(Context context);
}
