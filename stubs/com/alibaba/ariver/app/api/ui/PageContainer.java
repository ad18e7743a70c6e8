/* Stand-in for the mini-program container's PageContainer (outside SDK): the view group a page's render view sits in. */
package com.alibaba.ariver.app.api.ui;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.app.api.Page;

public interface PageContainer {
    void attachPage(Page page);

    void addRenderView(View renderView);

    ViewGroup getView();
}
