/* Stand-in for the message kit's MsgLog (outside SDK): info lines of the push-message channel, the parts joined,
 * to the debug log. */
package com.taobao.tao.messagekit.core.utils;

import android.util.Log;

public class MsgLog {
    public static void i(String tag, Object... parts) {
        StringBuilder line = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                line.append(part);
            }
        }
        Log.i(tag, line.toString());
    }
}
