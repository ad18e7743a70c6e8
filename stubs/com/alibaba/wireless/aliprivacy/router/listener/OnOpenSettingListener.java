/* Stand-in for the privacy-permission SDK's settings-page callback (outside SDK): whether the system
 * settings page for the permission could be opened. */
package com.alibaba.wireless.aliprivacy.router.listener;

import android.content.Intent;

public interface OnOpenSettingListener {

    void onOpenSuccess(Intent targetSettingIntent);

    void onOpenFailed(Exception e, Intent targetSettingIntent);
}
