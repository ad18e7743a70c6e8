/* Stand-in for the analytics SDK's UTDevice (outside SDK): hands out the same per-install id as com.ta.utdid2.device.UTDevice. */
package com.ut.device;

import android.content.Context;

public class UTDevice {

    public static String getUtdid(Context context) {
        return com.ta.utdid2.device.UTDevice.getUtdid(context);
    }
}
