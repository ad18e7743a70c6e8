/* Stand-in for the mini-app kit's action showing an image title (outside SDK); Action gives every member a default. */
package com.alibaba.triver.kit.api.widget.action;

import android.graphics.drawable.Drawable;

public interface IImageTitleAction {

    void setTitleIcon(String url);

    void setTitleIcon(Drawable drawable);

    void setTitleIconVisible(int visibility);
}
