package com.taobao.message.uikit.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Common widgets in the host app's own style, registered by the host: a dialog with a title, a
 * message, a confirm and an optional cancel button.
 */
public interface ICommonWidgetCustomizer {
    Dialog createDialog(Context context, String title, String content, String confirmText, String cancelText,
                        boolean cancelable, ICommonDialogCb callback);
}
