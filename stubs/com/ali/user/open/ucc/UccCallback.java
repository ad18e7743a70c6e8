/* Stand-in for the account-binding SDK's callback (outside SDK; sign-in): the site bound (with what the binding
 * gave) or why it failed. */
package com.ali.user.open.ucc;

import java.util.Map;

public interface UccCallback {
    void onSuccess(String site, Map map);

    void onFail(String site, int code, String msg);
}
