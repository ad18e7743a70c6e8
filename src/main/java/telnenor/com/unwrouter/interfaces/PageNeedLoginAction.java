/*
 * Called by the router in place of a jump that needs sign-in, with either the raw url or the
 * resolved page.
 */
package telnenor.com.unwrouter.interfaces;

import android.net.Uri;
import android.os.Bundle;

import telnenor.com.unwrouter.PageInfo;

public interface PageNeedLoginAction {
    void loginAction(String url);

    void loginAction(String url, Bundle bundle);

    void loginAction(PageInfo pageInfo, Uri uri, Bundle bundle, int requestCode);
}
