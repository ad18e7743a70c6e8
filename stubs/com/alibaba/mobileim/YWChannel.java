/* Stand-in for the IM SDK's public channel globals (outside SDK): the application and the app id, as the channel
 * (IMChannel) holds them. */
package com.alibaba.mobileim;

import android.app.Application;

import com.alibaba.mobileim.channel.IMChannel;

public class YWChannel {

    public static Application getApplication() {
        return IMChannel.getApplication();
    }

    public static int getAppId() {
        return IMChannel.getAppId();
    }
}
