/*
 * A windowless trampoline activity. It starts the Intent passed under "target_intent" for a
 * result, then rebroadcasts the result code and data as an "action_callback" broadcast and
 * finishes.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.android.alibaba.ip.runtime.IpChange;

public class ActionTransActivity extends Activity {

    public static transient volatile IpChange $ipChange;

    public static final int REQUSET = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        // getExtras() must be non-null here. Anything other than an Intent under "target_intent"
        // is not started.
        Object targetIntent = intent.getExtras().get("target_intent");
        if(targetIntent != null) { // intent only
            if(targetIntent instanceof Intent) {
                startActivityForResult((Intent) targetIntent, REQUSET);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUSET) {
            Intent intent = new Intent("action_callback");
            // Setting the package limits delivery of the broadcast to receivers inside this app.
            intent.setPackage(getPackageName());
            intent.putExtra("callback_data", data);
            intent.putExtra("callback_code", resultCode);
            sendBroadcast(intent);
        }
        finish();
    }


}
