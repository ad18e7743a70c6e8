/* Stand-in for the older social share SDK's Weibo sign-in handler (outside SDK, sign-in). */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaSsoHandler extends UMSsoHandler {
    private static final int REQUEST_CODE = 5650;

    @Override
    public SHARE_MEDIA getMedia() {
        return SHARE_MEDIA.SINA;
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
}
