/* Stand-in for the older IM kit's profile helpers (outside SDK): the app's profile customisation of a contact; the
 * app sets none, so the kit's own contact data is used. */
package com.alibaba.mobileim.kit.common;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.utility.UserContext;

public class IMUtility {

    public static IYWContact getContactProfileInfo(UserContext userContext, String userId, String appKey) {
        return null;
    }
}
