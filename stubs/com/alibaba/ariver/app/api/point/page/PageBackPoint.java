/* Stand-in for the mini-program container's PageBackPoint (outside SDK): the extension point called when
 * a page goes back. */
package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PageBackPoint extends Extension {
    void onPageBack(Page page);
}
