/* Stand-in for the mini-app kit's action that draws the title bar's background (outside SDK); Action gives every member a default. */
package com.alibaba.triver.kit.api.widget.action;

import android.graphics.drawable.Drawable;

public interface IBackgroundAction {

    void setTitleBarBgDrawable(Drawable drawable);
}
