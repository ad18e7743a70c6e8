/* Stand-in for the push SDK's notice settings (outside SDK): the small icon of its notices is the app's icon. */
package com.alibaba.tcms.notice;

import com.alibaba.wxlib.util.SysUtil;

public class NoticeConfigCenter {

    private static final NoticeConfigCenter INSTANCE = new NoticeConfigCenter();

    public static NoticeConfigCenter getInstance() {
        return INSTANCE;
    }

    public int getSmallIconId() {
        return SysUtil.getApplication() == null ? android.R.drawable.stat_notify_chat
                : SysUtil.getApplication().getApplicationInfo().icon;
    }
}
