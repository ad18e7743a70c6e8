/* Stand-in for the mini-app kit's IFeedbackProxy (outside SDK): the host's feedback (complaint) screen for a
 * mini-app page. */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.Page;

public interface IFeedbackProxy extends Proxiable {
    void openFeedback(Context context, Page fromPage);
}
