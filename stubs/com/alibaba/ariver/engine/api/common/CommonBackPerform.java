/* Stand-in for the mini-program container's CommonBackPerform (outside SDK): what a render does when the user goes
 * back. The page script would be asked first once the page finished loading; no JS engine runs here, so the back
 * step is left to the container. */
package com.alibaba.ariver.engine.api.common;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;

public class CommonBackPerform {

    public static final int LOADING = 0;
    public static final int FINISHED = 1;

    protected final Render mRender;
    private int mPageStatus = LOADING;

    public CommonBackPerform(Render render) {
        mRender = render;
    }

    public void updatePageStatus(int status) {
        mPageStatus = status;
    }

    public int getPageStatus() {
        return mPageStatus;
    }

    /** Tells the callback whether the render took the back step itself. */
    public void performBack(GoBackCallback callback) {
        if (callback != null) {
            callback.afterProcess(false);
        }
    }
}
