/* Stand-in for the AURA page framework's AURARenderComponentContainer (outside SDK): the container that draws a
 * render node: its kind (native, template, web ...), the template's name, version and address. */
package com.alibaba.android.aura.datamodel.render;

import java.io.Serializable;
import java.util.List;

public class AURARenderComponentContainer implements Serializable {
    public String containerType;
    public String name;
    public String version;
    public List<String> type;
    public String url;
    public String md5;

    public AURARenderComponentContainer() {
    }

    public AURARenderComponentContainer(String containerType, String name, String version, List<String> type,
                                        String url, String md5) {
        this.containerType = containerType;
        this.name = name;
        this.version = version;
        this.type = type;
        this.url = url;
        this.md5 = md5;
    }
}
