/* Stand-in for the mini-program container's PageHidePoint (outside SDK): the extension point called when
 * a page is hidden. */
package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PageHidePoint extends Extension {
    void onPageHide(Page page);
}
