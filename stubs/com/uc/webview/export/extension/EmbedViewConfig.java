/* Stand-in for the browser kernel's EmbedViewConfig (outside SDK): the size, id, type and
 * attributes of a native view that a page embeds. */
package com.uc.webview.export.extension;

import java.util.Map;

public class EmbedViewConfig {
    public int mWidth;
    public int mHeight;
    public int mEmbedViewID;
    public String mType;
    public Map<String, String> mObjectParam;
}
