/* Stand-in for the mini-program container's IOpenAuthNoticeDialog (outside SDK): a notice about an authorization
 * that the user confirms or declines. */
package com.alibaba.ariver.permission.view;

import android.view.View;

public interface IOpenAuthNoticeDialog {

    void setPositiveListener(View.OnClickListener onClickListener);

    void setNegativeListener(View.OnClickListener onClickListener);

    void show();

    void cancel();
}
