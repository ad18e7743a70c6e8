/* Stand-in for the web container's answer from the offline package cache (outside SDK): the resource's data and headers. */
package android.taobao.windvane.packageapp.zipapp;

import java.io.InputStream;
import java.util.Map;

public class ZCacheResourceResponse {
    public boolean isSuccess;
    public String mimeType;
    public String encoding;
    public Map<String, String> headers;
    public InputStream inputStream;
}
