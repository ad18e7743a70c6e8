/* Stand-in for the ultron data model's DynamicTemplate (outside SDK): one entry of the answer's
 * template list, naming a template, its version and where to download it. */
package com.taobao.android.ultron.common.model;

import java.io.Serializable;
import java.util.List;

public class DynamicTemplate implements Serializable {
    public String containerType;
    public String name;
    public String version;
    public String url;
    /** The component types that this template draws. */
    public List<String> type;
}
