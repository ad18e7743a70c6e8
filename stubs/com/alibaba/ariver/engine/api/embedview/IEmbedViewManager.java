/* Stand-in for the mini-program container's embedded view manager (outside SDK): the native views embedded in a
 * page, by id. */
package com.alibaba.ariver.engine.api.embedview;

import java.util.List;

public interface IEmbedViewManager {
    IEmbedView createView(String viewId, String type);

    IEmbedView findViewById(String viewId);

    List<IEmbedView> findAllEmbedView();
}
