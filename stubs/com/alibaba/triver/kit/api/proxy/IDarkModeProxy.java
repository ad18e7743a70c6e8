/* Stand-in for the mini-app kit's IDarkModeProxy (outside SDK): the host's dark mode, which a title bar or
 * dialog follows or opts out of. */
package com.alibaba.triver.kit.api.proxy;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface IDarkModeProxy extends Proxiable {
    boolean isDarkModeEnable(Context context);

    /** Keeps the system's forced dark mode off this view. */
    void disableForceDark(View view);

    void enableAutoDark(Dialog dialog);
}
