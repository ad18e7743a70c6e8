/* Stand-in for the mini-program container's PageInitPoint (outside SDK): the extension point called when
 * a page was created. */
package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PageInitPoint extends Extension {
    void onPageInit(Page page);
}
