/* Stand-in for the older IM kit's display-nick helper (outside SDK): the kit keeps no display nicks here, so a
 * user's nick is shown as its id without the site prefix. */
package com.alibaba.mobileim.utils;

import com.alibaba.mobileim.channel.util.AccountUtils;

public class YWDnickUtil {

    /** The display nick of userId as the user ownerLongUserId sees it. */
    public static String getDnickIfCan(String ownerLongUserId, String userId) {
        return AccountUtils.getShortSnick(userId);
    }
}
