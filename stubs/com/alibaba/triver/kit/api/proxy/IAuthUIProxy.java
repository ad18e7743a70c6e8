/* Stand-in for the mini-app kit's IAuthUIProxy (outside SDK): the host's look for the authorization dialog (the
 * grant button's background); null keeps the dialog's own. */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface IAuthUIProxy extends Proxiable {

    Drawable getAuthGrantBgDrawable(Context context);
}
