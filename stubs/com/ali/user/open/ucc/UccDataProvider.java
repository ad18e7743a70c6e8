/* Stand-in for the account-binding SDK's data provider (outside SDK; sign-in): where the user token for a site
 * comes from. */
package com.ali.user.open.ucc;

import com.ali.user.open.core.callback.MemberCallback;

public interface UccDataProvider {
    void getUserToken(String site, MemberCallback<String> callback);
}
