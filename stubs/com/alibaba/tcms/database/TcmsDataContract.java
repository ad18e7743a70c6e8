/* Stand-in for the push SDK's provider tables (outside SDK): the content URI of the push statistics table. */
package com.alibaba.tcms.database;

import android.net.Uri;

public class TcmsDataContract {

    public static final String AUTHORITY = "com.alibaba.tcms.provider";

    public static class XPushMsgData {
        public static final String TABLE_NAME = "xpushMsgData";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
    }
}
