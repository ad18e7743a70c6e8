package com.taobao.sns.app.agoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.EtaoComponentManager;

import telnenor.com.unwrouter.PageInfo;

/**
 * Opens what a tapped notification points to: the page of its "url" extra, or the home page when
 * it has none or is started again from the recent tasks. It shows nothing itself.
 */
public class PushRedirectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean fromHistory = (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
        String url = intent.getStringExtra("url");
        if (fromHistory || TextUtils.isEmpty(url) || !EtaoComponentManager.getInstance().getPageRouter().gotoPage(url)) {
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(PageInfo.find(PageInfo.PAGE_HOME));
        }
        finish();
    }
}
