/*
 * Supplies a BaseFragmentActivity that returns the application object held in
 * ISApplication.context as its application context and ignores toast and dismiss-progress
 * requests.
 */
package com.taobao.sns.login;

import android.app.Application;

import com.ali.user.mobile.base.BaseFragmentActivity;
import com.taobao.sns.ISApplication;

public class MonkeyFragmentActivity extends BaseFragmentActivity {
    @Override
    public Application getApplicationContext( ) {
        return ISApplication.context;
    }

    @Override
    public void toast( String msg , int toastLength ) {
    }

    @Override
    public void dismissProgress( ) {
    }
}
