/* Stand-in for the IM SDK's global switches (outside SDK): the app overrides a switch to change it; the
   defaults keep the SDK's features on. */
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;

public class YWSDKGlobalConfig extends BaseAdvice {

    public YWSDKGlobalConfig(Pointcut pointcut) {
        super(pointcut);
    }

    /** Whether the app icon shows the unread count. */
    public boolean enableShortcutBadger() {
        return true;
    }

    /** Whether pictures picked from the album can be edited before sending. */
    public boolean enableAlbumEdit() {
        return true;
    }

    /** Whether running messages of one sender are shown as one group under one head. */
    public boolean enableMergeMsgHead() {
        return true;
    }
}
