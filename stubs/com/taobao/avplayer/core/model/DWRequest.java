/* Stand-in for the video player SDK's gateway request (outside SDK): API name, version and parameters that DWNetworkAdapter sends. */
package com.taobao.avplayer.core.model;

import java.util.Map;

public class DWRequest {
    public String apiName;
    public String apiVersion;
    public boolean needLogin;
    public Map<String, String> paramMap;
    /** The class the answer's data maps to; the answer is handed on as JSON, so this is only kept. */
    public Class<?> responseClass;
}
