/* Stand-in for the mini-program container's ExtensionMetaInfo (outside SDK): an extension class a manifest names,
 * the points it implements and the kind of node it is bound to. */
package com.alibaba.ariver.kernel.api.extension.registry;

import java.util.List;

public class ExtensionMetaInfo {
    public String bundleName;
    public String extensionClass;
    public List<String> filter;
    public Class<?> scope;

    public ExtensionMetaInfo(String bundleName, String extensionClass, List<String> filter) {
        this(bundleName, extensionClass, filter, null);
    }

    public ExtensionMetaInfo(String bundleName, String extensionClass, List<String> filter, Class<?> scope) {
        this.bundleName = bundleName;
        this.extensionClass = extensionClass;
        this.filter = filter;
        this.scope = scope;
    }
}
