/* Stand-in for the mini-app kit's back button action (outside SDK); Action gives every member a default. */
package com.alibaba.triver.kit.api.widget.action;

import android.view.View;

public interface IBackableAction {

    void setOnBackClickListener(View.OnClickListener listener);
}
