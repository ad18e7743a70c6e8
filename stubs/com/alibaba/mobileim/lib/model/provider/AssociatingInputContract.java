/* Stand-in for the IM SDK's table of input suggestion settings (outside SDK): its content URI and
 * columns, one row per seller. */
package com.alibaba.mobileim.lib.model.provider;

import android.net.Uri;

public class AssociatingInputContract {

    public static final String TABLE_NAME = "associatinginput";
    public static final Uri CONTENT_URI = Uri.parse("content://com.alibaba.mobileim.provider/" + TABLE_NAME);

    public static final String SELLER_NICK = "sellerNick";
    public static final String ENABLE = "enable";
    public static final String LAST_REQUEST_TIME = "lastRequestTime";
    public static final String REQUEST_INTERVAL = "requestInterval";
}
