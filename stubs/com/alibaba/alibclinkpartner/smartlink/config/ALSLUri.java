/* Stand-in for the partner-app link SDK's ALSLUri (outside SDK): a link to open in a partner app (target),
   the URL to come back to, and the web page to show instead (degradeH5Url) when the app cannot be opened. */
package com.alibaba.alibclinkpartner.smartlink.config;

import java.util.HashMap;
import java.util.Map;

public class ALSLUri {
    public enum ALSLdegradeType {
        H5
    }

    public String url;
    public String target;
    public String backUrl;
    public String degradeH5Url;
    public ALSLdegradeType degradeType;
    public String module;
    public Map<String, String> extraParam = new HashMap<>();
}
