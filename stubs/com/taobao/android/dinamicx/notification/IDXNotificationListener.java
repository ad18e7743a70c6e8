/* Stand-in for the template engine's download listener (outside SDK). */
package com.taobao.android.dinamicx.notification;

public interface IDXNotificationListener {

    void onNotificationListener(DXNotificationResult result);
}
