/* Stand-in for the mini-program container's PageShowPoint (outside SDK): the extension point called when
 * a page is shown. */
package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PageShowPoint extends Extension {
    void onPageShow(Page page);
}
