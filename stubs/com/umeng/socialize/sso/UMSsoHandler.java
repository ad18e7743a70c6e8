/* Stand-in for the older social share SDK's platform sign-in handler (outside SDK, sign-in): no platform app is
   asked, so a result passed back to it changes nothing. */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class UMSsoHandler {

    public abstract SHARE_MEDIA getMedia();

    public abstract int getRequestCode();

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
