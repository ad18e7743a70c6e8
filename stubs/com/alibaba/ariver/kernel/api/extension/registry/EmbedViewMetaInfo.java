/* Stand-in for the mini-program container's EmbedViewMetaInfo (outside SDK): the class a manifest names for an
 * embedded native view type. */
package com.alibaba.ariver.kernel.api.extension.registry;

public class EmbedViewMetaInfo {
    public String bundleName;
    public String clazzName;

    public EmbedViewMetaInfo(String bundleName, String clazzName) {
        this.bundleName = bundleName;
        this.clazzName = clazzName;
    }
}
