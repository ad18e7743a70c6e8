/* Stand-in for the mini-app kit's action that can be shown and hidden (outside SDK); Action gives every member a default. */
package com.alibaba.triver.kit.api.widget.action;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.api.Page;

public interface IHideableAction {

    View getView(Context context);

    void attatchPage(Page page);

    void setStyle(String style);

    void show();

    void hide();
}
