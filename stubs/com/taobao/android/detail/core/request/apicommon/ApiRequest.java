/* Stand-in for the detail SDK's plain request (outside SDK): an address to fetch, with or without the
 * session. */
package com.taobao.android.detail.core.request.apicommon;

public class ApiRequest {
    public String httpUrl;
    private boolean needSession;

    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }
}
