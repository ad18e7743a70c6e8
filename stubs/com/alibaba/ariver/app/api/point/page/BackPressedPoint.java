/* Stand-in for the mini-program container's BackPressedPoint (outside SDK): the extension point called when
 * back was pressed on a page. */
package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface BackPressedPoint extends Extension {
    void onBackPressed(Page page);
}
