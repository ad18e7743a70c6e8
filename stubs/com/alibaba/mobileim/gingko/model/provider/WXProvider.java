/* Stand-in for the IM SDK's content provider names (outside SDK): the authority under which the IM
 * tables are reached. The provider itself is not part of this build. */
package com.alibaba.mobileim.gingko.model.provider;

import android.net.Uri;

public class WXProvider {
    public static final String AUTHORITY = "com.alibaba.mobileim.provider";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
}
