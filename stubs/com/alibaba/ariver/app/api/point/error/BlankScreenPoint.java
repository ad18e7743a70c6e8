/* Stand-in for the mini-program container's BlankScreenPoint (outside SDK): the extension point called when
 * a page showed a blank screen. */
package com.alibaba.ariver.app.api.point.error;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

public interface BlankScreenPoint extends Extension {
    void onBlankScreen(Page page, JSONObject data);
}
