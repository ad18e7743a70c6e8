package com.taobao.message.kit.permission;

import com.taobao.message.kit.util.TextUtils;

/** Whether the device runs Xiaomi's MIUI, whose ROM names its version in a system property. */
public class Miui {

    public static boolean rom() {
        return !TextUtils.isEmpty(Rom.getProp("ro.miui.ui.version.name"));
    }
}
