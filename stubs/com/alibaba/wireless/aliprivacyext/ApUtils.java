/* Stand-in for the privacy-permission SDK's script helpers (outside SDK): turns a script's permission
 * name into an AuthType (unknown names throw ApException) and an AuthStatus into its numeric code. */
package com.alibaba.wireless.aliprivacyext;

import com.alibaba.wireless.aliprivacy.ApException;
import com.alibaba.wireless.aliprivacy.AuthStatus;
import com.alibaba.wireless.aliprivacy.AuthType;

public class ApUtils {

    public static AuthType getAuthStatusByStringName(String name) throws ApException {
        for (AuthType type : AuthType.values()) {
            if (type.typeName.equalsIgnoreCase(name)) {
                return type;
            }
        }
        throw new ApException("unsupported type: " + name);
    }

    public static int getAuthStatusCodeByEnum(AuthStatus authStatus) {
        return authStatus == null ? AuthStatus.FIRST_TIME_OR_NEVER_AGAIN.code : authStatus.code;
    }
}
