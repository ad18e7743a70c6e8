/* Stand-in for the older IM kit's expression-package plug-in kit (outside SDK): roaming of the user's expression
 * packages between devices, the main-account mark and the custom-expression screen. */
package com.alibaba.mobileim.xplugin.expressionpkg.interfacex;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.UserContext;

public interface IXExpressionPkgKit {

    boolean transferExpression(Account account);

    boolean getRoamOpen(String longUserId);

    boolean getIsRoamSyncSuccess(String longUserId);

    boolean getMainAccount(String lid);

    void syncServer(Account account, IWxCallback callback);

    void syncRoamDir(Account account, IWxCallback callback);

    void syncPackage(Account account, IXExpressionPkg expressionPkg);

    Intent getCustomExpressionManageActivityIntent(Context context, UserContext userContext, long pid);
}
