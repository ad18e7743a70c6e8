/* Stand-in for the social share SDK's WeChat callback screen (outside SDK): no WeChat SDK runs here, so there is no result to hand on; the screen closes at once. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
