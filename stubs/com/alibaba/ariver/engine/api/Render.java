/* Stand-in for the mini-program container's Render (outside SDK): what shows one page: its view, URI and the page
 * and engine it belongs to. */
package com.alibaba.ariver.engine.api;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.kernel.api.node.Node;

public interface Render {
    String getRenderId();

    String getAppId();

    Node getPage();

    RVEngine getEngine();

    View getView();

    String getCurrentUri();

    String getUserAgent();

    int getScrollY();

    void setScrollChangedCallback(ScrollChangedCallback callback);

    Bitmap getCapture(int mode);

    void load(LoadParams loadParams);

    void reload();

    void destroy();

    /** The activity the render's view is shown in, when there is one. */
    default android.app.Activity getActivity() {
        View view = getView();
        return view != null && view.getContext() instanceof android.app.Activity ? (android.app.Activity) view.getContext() : null;
    }

    /** The start parameters the render was created with; none when it was made without create params. */
    default android.os.Bundle getStartParams() {
        return null;
    }
}
