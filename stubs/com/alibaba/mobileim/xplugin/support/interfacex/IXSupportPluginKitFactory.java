/* Stand-in for the IM kit's support plug-in factory interface (outside SDK): makes the support kit, which gives the
 * screens of the support plug-in (the friend picker). */
package com.alibaba.mobileim.xplugin.support.interfacex;

import android.app.Activity;
import android.content.Intent;

public interface IXSupportPluginKitFactory {

    interface IXSupportKit {
        Intent getSelectFriendsActivityIntent(Activity activity);
    }

    IXSupportKit createSupportKit();
}
