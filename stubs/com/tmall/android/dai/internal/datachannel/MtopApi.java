/* Stand-in for the on-device compute SDK's request description (outside SDK): API name, version, whether it is
   signed and needs a session, its parameters and answer class. */
package com.tmall.android.dai.internal.datachannel;

import java.util.Map;

public class MtopApi {

    public final String apiName;
    public final String version;
    public final boolean needEcode;
    public final boolean needSession;
    public final Map<String, Object> params;
    public final Class<?> responseClass;

    public MtopApi(String apiName, String version, boolean needEcode, boolean needSession, Map<String, Object> params, Class<?> responseClass) {
        this.apiName = apiName;
        this.version = version;
        this.needEcode = needEcode;
        this.needSession = needSession;
        this.params = params;
        this.responseClass = responseClass;
    }
}
