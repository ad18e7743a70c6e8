/* Stand-in for the mini-program container's Page (outside SDK): one page of a running mini app, with its render,
 * start parameters and the UI context that shows it. */
package com.alibaba.ariver.app.api;

import android.os.Bundle;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.api.node.DataNode;

public interface Page extends DataNode {
    interface ExitListener {
        void onExit();
    }

    App getApp();

    int getPageId();

    String getPageURI();

    String getOriginalURI();

    Bundle getStartParams();

    Bundle getSceneParams();

    PageContext getPageContext();

    Render getRender();

    boolean isPageLoaded();

    void show(Bundle params);

    boolean backPressed();

    void exit(boolean animated);

    void destroy();

    void setExitListener(ExitListener listener);

    /** Shows the page in another page's UI context (an embedded page); a page without a UI context of its own
     * ignores it. */
    default void bindContext(PageContext pageContext) {
    }
}
