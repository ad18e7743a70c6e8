/* Stand-in for the video feed SDK's page parameters (outside SDK): id, type and source from the
 * page URL's query. */
package com.taobao.fscrmid.track;

import android.net.Uri;

public class SessionParams {
    public String id;
    public String type;
    public String source;

    public SessionParams(Uri uri) {
        id = uri.getQueryParameter("id");
        type = uri.getQueryParameter("type");
        source = uri.getQueryParameter("source");
    }
}
