/* Stand-in for the push channel's notification-click activity (outside SDK): the screen a tapped
 * push notification opens. It hands the notification's intent (extras "body", "type", "oriData",
 * "message_source", "extData") to onMessage once the subclass's onCreate has run, and again for
 * each new intent. No push channel delivers here; the intent comes from whoever starts it. */
package com.taobao.agoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class BaseNotifyClickActivity extends Activity {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deliver(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        deliver(intent);
    }

    private void deliver(final Intent intent) {
        if (intent == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onMessage(intent);
            }
        });
    }

    /** Called with the notification's intent; subclasses read its extras. */
    public void onMessage(Intent intent) {
    }
}
