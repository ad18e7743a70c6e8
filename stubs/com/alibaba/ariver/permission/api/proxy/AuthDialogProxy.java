/* Stand-in for the mini-program container's AuthDialogProxy (outside SDK): the host's dialogs for a mini app's
 * authorizations and device permissions. */
package com.alibaba.ariver.permission.api.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.permission.view.IOpenAuthDialog;
import com.alibaba.ariver.permission.view.IOpenAuthNoticeDialog;
import com.alibaba.ariver.permission.view.LocalPermissionDialog;

public interface AuthDialogProxy extends Proxiable {

    IOpenAuthDialog getOpenAuthDialog(Context context);

    LocalPermissionDialog getLocalPermissionDialog(Context context);

    IOpenAuthNoticeDialog getAuthNoticeDialog(Context context);

    void showErrorTipDialog(Context context, String title, String message);
}
