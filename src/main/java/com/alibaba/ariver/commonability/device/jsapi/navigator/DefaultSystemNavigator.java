/*
 * Fallback navigator whose permission-settings request simply opens the general system settings
 * screen.
 */
package com.alibaba.ariver.commonability.device.jsapi.navigator;

import android.content.Context;

public class DefaultSystemNavigator extends SystemNavigator{

    @Override
    public void openPermissionSetting(Context context) {
        openSystemSetting(context);
    }

}
