/* Stand-in for the mini-app kit's PushPagePoint (outside SDK): extensions that may open a page (or switch a tab)
 * their own way; answering true means they did and the container leaves it. */
package com.alibaba.triver.kit.api.point;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.triver.kit.api.TinyApp;

public interface PushPagePoint extends Extension {
    boolean pushPage(Page page, String pageUrl);

    boolean switchTab(TinyApp app, String pageUrl);
}
