/* Stand-in for the mini-program container's LocalPermissionDialog (outside SDK): asks the user for a device
 * permission (camera, location...) on behalf of a mini app. */
package com.alibaba.ariver.permission.view;

import android.view.View;

public interface LocalPermissionDialog {

    void setPositiveListener(View.OnClickListener onClickListener);

    void setNegativeListener(View.OnClickListener onClickListener);

    void setDialogContent(String content, String title, String appId);

    void show();
}
