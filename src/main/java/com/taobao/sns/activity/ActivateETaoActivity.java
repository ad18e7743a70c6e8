/*
 * Invisible launcher activity. On creation it records a page-appear tracking event, starts
 * StartETaoService with the START action, and then finishes at once, so it never shows a screen of
 * its own.
 */
package com.taobao.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.StartETaoService;

public class ActivateETaoActivity extends Activity {

    private static final String SERVICE_ACTION = "com.taobao.etao.intent.action.START";
    private static final String FROM = "com.taobao.etao";
    public String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AutoUserTrack.StartYouKu.pageAppear("appear");
        Intent intent = new Intent(this, StartETaoService.class);
        intent.setAction(SERVICE_ACTION);
        startService(intent);
        finish();
    }
}
