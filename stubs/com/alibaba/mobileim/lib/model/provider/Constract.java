/* Stand-in for the older IM SDK's provider tables (outside SDK): the content URIs of the message table and of the
 * messages' structured logs. */
package com.alibaba.mobileim.lib.model.provider;

import android.net.Uri;

public class Constract {

    public static final String AUTHORITY = "com.alibaba.mobileim.provider";

    public static class Messages {
        public static final String TABLE_NAME = "messages";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
    }

    public static class MsgStructuredLog {
        public static final String TABLE_NAME = "msgStructuredLog";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
    }
}
