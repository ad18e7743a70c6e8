/* Stand-in for the privacy-permission SDK's permission kinds (outside SDK): each kind names the Android
 * permission it stands for and the name scripts use for it. */
package com.alibaba.wireless.aliprivacy;

import android.Manifest;

public enum AuthType {
    CAMERA("camera", Manifest.permission.CAMERA),
    LOCATION("location", Manifest.permission.ACCESS_FINE_LOCATION),
    MICROPHONE("microphone", Manifest.permission.RECORD_AUDIO),
    CONTACTS("contacts", Manifest.permission.READ_CONTACTS),
    CALENDAR("calendar", Manifest.permission.READ_CALENDAR),
    STORAGE("storage", Manifest.permission.WRITE_EXTERNAL_STORAGE),
    PHONE("phone", Manifest.permission.READ_PHONE_STATE);

    public final String typeName;
    public final String permission;

    AuthType(String typeName, String permission) {
        this.typeName = typeName;
        this.permission = permission;
    }
}
