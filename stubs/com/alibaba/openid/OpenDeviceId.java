/* Stand-in for the open device id SDK's OpenDeviceId (outside SDK): the advertising id (OAID) comes from the
   phone maker's id service, which is not here, so there is none. */
package com.alibaba.openid;

import android.content.Context;

public class OpenDeviceId {
    public static String getOAID(Context context) {
        return null;
    }
}
