/*
 * Declares the entry points of the expression package kit. They cover loading an account's
 * packages, saving a custom expression and building intents for the manager, store and custom
 * expression pages. The roaming switches, main-account flags and sync status are kept per lid
 * string. Syncing the roaming directory and single packages runs for an Account.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex;

import android.content.Context;
import android.content.Intent;

import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.uikit.callback.DataCallback;

/**
 * The expression package kit: the packages of an account, custom expressions, roaming (syncing
 * packages between devices) and the pages that manage packages.
 */
public interface IXExpressionPkgKit {

    /**
     * The fromServer flag chooses whether the packages are fetched from the server; the result
     * comes through the DataCallback.
     */
    void getAllExpressionPkgs(Context context, Account account, boolean fromServer, DataCallback callback);

    void saveCustomExpressions(Context context, Account account, Expression expression, DataCallback callback);

    Intent getExpressionPkgManagerActivityIntent(Context context);

    Intent getExpressionPkgStoreActivityIntent(Context context);

    /**
     * Opens custom expression management for one package, given its pid.
     */
    Intent getCustomExpressionManageActivityIntent(Context context, Account account, long pid);

    IXExpressionPreViewPopView getExpressionPreViewPopView(Context context);

    boolean getRoamOpen(String lid);

    void setRoamOpen(String lid, boolean isOpen);

    boolean isMainAccount(String lid);

    void setMainAccount(String lid, boolean isMain);

    boolean getIsRoamSyncSuccess(String lid);

    /**
     * Unlike getIsRoamSyncSuccess, the fail reason takes no lid, so it is not per account.
     */
    String getRoamFailReason();

    /**
     * Syncs the roaming directory for the account and answers through the DataCallback.
     */
    void lazySyncRoamDir(Account account, DataCallback callback);

    /**
     * Syncs one package described by the roam package parameter.
     */
    void syncPackage(Account account, IExpressionService.IRoamPackageParam param);
}
