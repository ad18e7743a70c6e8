/* Stand-in for the app framework's TaoHelper (outside SDK): the install's channel id (ttid), as the application
 * holds it. */
package com.taobao.tao.util;

import com.taobao.tao.TaoApplication;

public class TaoHelper {

    public static String getTTID() {
        return TaoApplication.ttid;
    }
}
