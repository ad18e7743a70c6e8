/* Stand-in for the mini-app kit's close action (outside SDK); Action gives every member a default. */
package com.alibaba.triver.kit.api.widget.action;

import android.view.View;

public interface ICloseableAction {

    void setOnCloseClickListener(View.OnClickListener listener);
}
